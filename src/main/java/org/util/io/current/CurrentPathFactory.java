/*
 * Creates one shared CurrentPath lazily; the lock keeps concurrent first calls from creating two.
 */
package org.util.io.current;

public final class CurrentPathFactory {

	private static CurrentPath currentPath;

	private CurrentPathFactory() {
	}

	public static synchronized CurrentPath getCurrentPath() {
		if (currentPath == null)
			currentPath = new CurrentPath();
		return currentPath;
	}
}
