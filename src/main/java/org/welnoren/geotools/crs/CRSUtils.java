package org.welnoren.geotools.crs;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CRSUtils {

	/**
	 * The name of the axis of the given dimension, "X" or "Y" without a coordinate system.
	 */
	public static String getAxisName(CoordinateReferenceSystem crs, int dimension) {
		if (crs == null) {
			return dimension == 0 ? "X" : "Y";
		}
		return crs.getCoordinateSystem().getAxis(dimension).getName().getCode();
	}

	/**
	 * The coordinate reference system of the EPSG code, x (easting or longitude) first.
	 */
	public static CoordinateReferenceSystem decodeEPSG(int code) throws FactoryException {
		return CRS.decode("EPSG:" + code, true);
	}
}
