package org.welnoren.geotools.i18n;

import java.util.Locale;

import org.opengis.util.InternationalString;

/** The locale in which GeoTools' international texts (CRS names, units) are shown. */
public class GTLocale {

	private static final GTLocale INSTANCE = new GTLocale();

	private Locale locale = Locale.getDefault();

	public static GTLocale getGTLocaleInstance() {
		return INSTANCE;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/** The text in the current locale, or null. */
	public String toString(InternationalString text) {
		return text == null ? null : text.toString(locale);
	}
}
