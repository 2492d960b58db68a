package org.util.i18n;

public interface Translator {

	void addTranslatable(Translatable translatable);

	/** Translates every registered translatable. */
	void translate();
}
