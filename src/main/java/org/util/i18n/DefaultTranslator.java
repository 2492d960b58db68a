/*
 * Registers translatables in a list and runs each one's translate in turn.
 */
package org.util.i18n;

import java.util.ArrayList;
import java.util.List;

/** Translates its translatables in the order they were added. */
public class DefaultTranslator implements Translator {

	private final List<Translatable> translatables = new ArrayList<Translatable>();

	@Override
	public void addTranslatable(Translatable translatable) {
		translatables.add(translatable);
	}

	@Override
	public void translate() {
		// Iterates over a copy, so a translatable that registers another while translating causes
		// no ConcurrentModificationException.
		for (Translatable translatable : new ArrayList<Translatable>(translatables)) {
			translatable.translate();
		}
	}
}
