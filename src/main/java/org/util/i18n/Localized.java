/*
 * Lets an object switch the locale its texts are read from.
 */
package org.util.i18n;

import java.util.Locale;

public interface Localized {

	void setLocale(Locale locale);
}
