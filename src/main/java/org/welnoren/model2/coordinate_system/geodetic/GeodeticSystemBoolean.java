/*
 * Visitor that leaves its answer in a field: a GeoTools coordinate system counts when its CRS is
 * geographic or projected and has an EPSG code, and any other visitable sets false. Read
 * isGeodeticSystem after accept; before any visit it is false.
 */
package org.welnoren.model2.coordinate_system.geodetic;

import net.sf.jga.fn.Visitable;

import org.geotools.referencing.CRS;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.welnoren.geotools.model2.coordinate_system.crs.GTCoordinateSystem;
import org.welnoren.geotools.model2.coordinate_system.crs.GTCoordinateSystemVisitor;

/**
 * Tells whether the visited coordinate system is a geographic or projected one of the EPSG
 * database.
 */
public class GeodeticSystemBoolean implements GTCoordinateSystemVisitor {

	private boolean geodeticSystem;

	@Override
	public void visit(Visitable visitable) {
		geodeticSystem = false;
	}

	@Override
	public void visit(GTCoordinateSystem coordinateSystem) {
		CoordinateReferenceSystem crs = coordinateSystem.getCoordinateReferenceSystem();
		try {
			// A lookup that finds no code, or that throws, leaves the answer false.
			geodeticSystem = (crs instanceof GeographicCRS || crs instanceof ProjectedCRS)
					&& CRS.lookupEpsgCode(crs, false) != null;
		} catch (FactoryException e) {
			geodeticSystem = false;
		}
	}

	public boolean isGeodeticSystem() {
		return geodeticSystem;
	}
}
