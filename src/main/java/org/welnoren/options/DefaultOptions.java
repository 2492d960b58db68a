/*
 * Locale option stored as a language tag in the user preference node of this package, with a bound
 * "locale" property for listeners.
 */
package org.welnoren.options;

import com.jgoodies.binding.beans.Model;

import java.util.Locale;
import java.util.prefs.Preferences;

/** Options kept in the user preferences, so a choice holds at the next start. */
public class DefaultOptions extends Model implements Options {

	public static final Locale[] LOCALES = { Locale.ENGLISH, Locale.FRENCH };

	private static final String LOCALE_KEY = "locale";

	private static Preferences getPreferences() {
		return Preferences.userNodeForPackage(DefaultOptions.class);
	}

	@Override
	public Locale getLocale() {
		// An absent key falls back to the English tag.
		return Locale.forLanguageTag(getPreferences().get(LOCALE_KEY, Locale.ENGLISH.toLanguageTag()));
	}

	@Override
	public void setLocale(Locale locale) {
		// The old value is read before the put, so the event carries the locale stored until now.
		Locale oldLocale = getLocale();
		getPreferences().put(LOCALE_KEY, locale.toLanguageTag());
		firePropertyChange(LOCALE_KEY, oldLocale, locale);
	}
}
