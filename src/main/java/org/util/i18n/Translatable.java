package org.util.i18n;

public interface Translatable {

	/** Re-reads the texts for the current locale. */
	void translate();
}
