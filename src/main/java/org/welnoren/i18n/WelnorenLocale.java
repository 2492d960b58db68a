package org.welnoren.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.util.i18n.DefaultTranslator;

/**
 * The program's texts in the default locale. Setting the locale makes it the default locale and
 * retranslates every registered Translatable.
 */
public class WelnorenLocale extends DefaultTranslator {

	private static final WelnorenLocale INSTANCE = new WelnorenLocale();

	public static WelnorenLocale getWelnorenLocaleInstance() {
		return INSTANCE;
	}

	public static String getWelnorenString(String key) {
		return ResourceBundle.getBundle("org.welnoren.i18n.welnoren").getString(key);
	}

	public void setLocale(Locale locale) {
		Locale.setDefault(locale);
		translate();
	}
}
