package org.welnoren.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.util.i18n.DefaultTranslator;

/**
 * The program's texts in the current locale. Setting the locale makes it the default locale and
 * retranslates every registered Translatable.
 */
public class WelnorenLocale extends DefaultTranslator {

	private static final String BUNDLE = "org.welnoren.i18n.welnoren";
	private static final WelnorenLocale INSTANCE = new WelnorenLocale();

	private Locale locale = Locale.getDefault();
	private ResourceBundle bundle;

	public static WelnorenLocale getWelnorenLocaleInstance() {
		return INSTANCE;
	}

	public static String getWelnorenString(String key) {
		return INSTANCE.getBundle().getString(key);
	}

	private ResourceBundle getBundle() {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(BUNDLE, locale,
					ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
		}
		return bundle;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
		Locale.setDefault(locale);
		bundle = null;
		translate();
	}
}
