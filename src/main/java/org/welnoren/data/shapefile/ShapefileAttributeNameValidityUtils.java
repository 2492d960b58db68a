package org.welnoren.data.shapefile;

/**
 * Attribute names that a shapefile's DBF can hold: at most 10 characters, ASCII letters, digits
 * and '_'.
 */
public final class ShapefileAttributeNameValidityUtils {

	private static final int MAX_LENGTH = 10;

	private ShapefileAttributeNameValidityUtils() {
	}

	/** The name with every other character replaced by '_', cut to 10 characters ("_" if empty). */
	public static String getValidShapefileAttributeName(String name) {
		String valid = name.replaceAll("[^A-Za-z0-9_]", "_");
		return valid.isEmpty() ? "_" : valid.substring(0, Math.min(valid.length(), MAX_LENGTH));
	}
}
