/*
 * Looks up each key in the current locale's translation bundle, then in MyDoggy's English bundle.
 * setLocale swaps only the translation, so the English bundle, loaded once, stays both the key
 * list and the fallback. MyDoggy receives the bundle through UIManager keys.
 */
package org.util.mydoggy.i18n;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.UIManager;

import org.util.i18n.Localized;

/**
 * MyDoggy's texts in a locale that can change at run time: MyDoggy's own English texts, translated
 * by org/util/mydoggy/i18n/mydoggy_*.properties.
 */
public class MyDoggyResourceBundle extends ResourceBundle implements Localized {

	private static final String MYDOGGY_BUNDLE = "org.noos.xing.mydoggy.plaf.ui.messages.messages";
	private static final String TRANSLATION_BUNDLE = "org.util.mydoggy.i18n.mydoggy";
	/**
	 * Without fallback, loading never turns to the JVM default locale's files, so only the
	 * requested locale decides which file is used.
	 */
	private static final Control NO_FALLBACK = Control.getNoFallbackControl(Control.FORMAT_PROPERTIES);

	private final ResourceBundle english = loadBundle(MYDOGGY_BUNDLE, Locale.ROOT);
	private ResourceBundle translation;

	public MyDoggyResourceBundle(Locale locale) {
		setLocale(locale);
	}

	/** Installs the bundle for MyDoggy; call before creating the tool window manager. */
	public static void initializeMyDoggyResourceBundle(MyDoggyResourceBundle resourceBundle) {
		UIManager.put("mydoggy.resourceBundle", resourceBundle);
		UIManager.put("mydoggy.bundlePath", MYDOGGY_BUNDLE);
	}

	private static ResourceBundle loadBundle(String baseName, Locale locale) {
		return ResourceBundle.getBundle(baseName, locale, MyDoggyResourceBundle.class.getClassLoader(),
				NO_FALLBACK);
	}

	@Override
	public void setLocale(Locale locale) {
		try {
			translation = loadBundle(TRANSLATION_BUNDLE, locale);
		} catch (MissingResourceException e) {
			// With no translation for this locale, lookups use only the English texts.
			translation = null;
		}
	}

	@Override
	protected Object handleGetObject(String key) {
		if (translation != null && translation.containsKey(key)) {
			return translation.getObject(key);
		}
		// Returning null for an unknown key makes getString throw MissingResourceException, as
		// ResourceBundle expects.
		return english.containsKey(key) ? english.getObject(key) : null;
	}

	@Override
	public Enumeration<String> getKeys() {
		return english.getKeys();
	}
}
