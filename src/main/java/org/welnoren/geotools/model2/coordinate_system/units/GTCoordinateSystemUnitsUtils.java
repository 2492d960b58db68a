package org.welnoren.geotools.model2.coordinate_system.units;

import org.geotools.measure.Units;

public class GTCoordinateSystemUnitsUtils {

	/**
	 * Registers GeoTools' units (degree, metre, grade...) in its unit format, before any
	 * coordinate system is read or shown.
	 */
	public static void initializeCoordinateSystemUnits() {
		Units.getDefaultFormat();
	}
}
