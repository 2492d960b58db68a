package org.util.swing;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the utility library's dialogs (English and French), read for
 * {@link Locale#getDefault()} so that they follow the program's language.
 */
public final class UtilResources {

	private static final String BUNDLE = "org.util.resources.util";

	private UtilResources() {
	}

	/** Loads the texts bundle, failing when it is missing. */
	public static void initializeUtilResources() {
		getBundle();
	}

	private static ResourceBundle getBundle() {
		return ResourceBundle.getBundle(BUNDLE, Locale.getDefault());
	}

	/** The text of the key, or the key itself when it is missing. */
	public static String getUtilString(String key) {
		try {
			return getBundle().getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
