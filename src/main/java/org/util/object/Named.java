/*
 * Exposes a name; DuplicateNameGenerator collects these names to find a free one.
 */
package org.util.object;

public interface Named {

	String getName();
}
