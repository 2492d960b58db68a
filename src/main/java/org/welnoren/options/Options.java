package org.welnoren.options;

import java.util.Locale;

/** The user's options: a bean whose "locale" property is bound. */
public interface Options {

	Locale getLocale();

	void setLocale(Locale locale);
}
