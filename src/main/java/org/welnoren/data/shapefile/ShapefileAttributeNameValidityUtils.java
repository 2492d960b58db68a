package org.welnoren.data.shapefile;

import org.apache.commons.lang3.StringUtils;

public final class ShapefileAttributeNameValidityUtils {

	private ShapefileAttributeNameValidityUtils() {
	}

	/**
	 * The name as a shapefile's DBF holds it: characters other than ASCII letters, digits and '_'
	 * replaced by '_', cut to 10 characters ("_" if empty).
	 */
	public static String getValidShapefileAttributeName(String name) {
		return StringUtils.left(StringUtils.defaultIfEmpty(name.replaceAll("[^A-Za-z0-9_]", "_"), "_"), 10);
	}
}
