package org.util.object;

import java.util.HashSet;
import java.util.Set;

/**
 * Generates a name not used by the {@link Named} items: the base name when free, else the first
 * free of "baseName (2)", "baseName (3)", ... Items that are not {@link Named} are ignored.
 */
public class DuplicateNameGenerator {

	private final String baseName;
	private final Iterable<?> items;

	public DuplicateNameGenerator(String baseName, Iterable<?> items) {
		this.baseName = baseName;
		this.items = items;
	}

	public String fn() {
		Set<String> names = new HashSet<String>();
		for (Object item : items) {
			if (item instanceof Named) {
				names.add(((Named) item).getName());
			}
		}
		String name = baseName;
		for (int i = 2; names.contains(name); i++) {
			name = String.format("%s (%d)", baseName, i);
		}
		return name;
	}
}
