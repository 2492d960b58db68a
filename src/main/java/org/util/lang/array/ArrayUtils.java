package org.util.lang.array;

public final class ArrayUtils {

	private ArrayUtils() {
	}

	/** The last element, or null for a null or empty array. */
	public static <T> T getLast(T[] array) {
		return array == null || array.length == 0 ? null : array[array.length - 1];
	}
}
