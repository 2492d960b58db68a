package org.welnoren.geotools.referencing;

import org.geotools.util.factory.Hints;

public class ReferencingUtils {

	/**
	 * Makes GeoTools give every coordinate reference system x (easting or longitude) first.
	 */
	public static void forceXYReferencing() {
		System.setProperty("org.geotools.referencing.forceXY", "true");
		Hints.putSystemDefault(Hints.FORCE_LONGITUDE_FIRST_AXIS_ORDER, Boolean.TRUE);
	}
}
