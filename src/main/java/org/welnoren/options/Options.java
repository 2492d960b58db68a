package org.welnoren.options;

import java.beans.PropertyChangeListener;
import java.util.Locale;

/**
 * The user's options: a bean whose "locale" property is bound.
 */
public interface Options {

	Locale getLocale();

	void setLocale(Locale locale);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
