/*
 * Converts between the model's CoordinateSystem and GeoTools' CoordinateReferenceSystem by
 * wrapping in, or unwrapping from, GTCoordinateSystem. A null input gives null in both directions.
 */
package org.welnoren.geotools.model2.coordinate_system.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.feature.source.FeatureSource;

/**
 * Between the model's coordinate systems and GeoTools' coordinate reference systems; null stays
 * null.
 */
public class CoordinateReferenceSystemUtils {

	public static CoordinateReferenceSystem getCoordinateReferenceSystem(CoordinateSystem coordinateSystem) {
		// The cast throws ClassCastException for any CoordinateSystem that is not a
		// GTCoordinateSystem.
		return coordinateSystem == null ? null
				: ((GTCoordinateSystem) coordinateSystem).getCoordinateReferenceSystem();
	}

	public static CoordinateReferenceSystem getCoordinateReferenceSystem(FeatureSource featureSource) {
		// A null featureSource throws NullPointerException; a source without a coordinate system
		// yields null.
		return getCoordinateReferenceSystem(featureSource.getCoordinateSystem());
	}

	public static CoordinateSystem getCoordinateSystem(CoordinateReferenceSystem coordinateReferenceSystem) {
		return coordinateReferenceSystem == null ? null : new GTCoordinateSystem(coordinateReferenceSystem);
	}
}
