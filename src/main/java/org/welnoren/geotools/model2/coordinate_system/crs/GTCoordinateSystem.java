/*
 * Wraps a GeoTools coordinate reference system as the model's CoordinateSystem, naming it by the
 * code of its identifier and sending visitors to a typed overload when they support one.
 */
package org.welnoren.geotools.model2.coordinate_system.crs;

import net.sf.jga.fn.Visitor;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

/**
 * A coordinate system held as a GeoTools coordinate reference system.
 */
public class GTCoordinateSystem implements CoordinateSystem {

	private final CoordinateReferenceSystem coordinateReferenceSystem;

	public GTCoordinateSystem(CoordinateReferenceSystem coordinateReferenceSystem) {
		this.coordinateReferenceSystem = coordinateReferenceSystem;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return coordinateReferenceSystem;
	}

	@Override
	public String getName() {
		// Throws NullPointerException if built with null; CoordinateReferenceSystemUtils never
		// wraps null.
		return coordinateReferenceSystem.getName().getCode();
	}

	@Override
	public void accept(Visitor visitor) {
		// A GTCoordinateSystemVisitor gets the typed visit; any other visitor gets the generic
		// one.
		if (visitor instanceof GTCoordinateSystemVisitor) {
			((GTCoordinateSystemVisitor) visitor).visit(this);
		} else {
			visitor.visit(this);
		}
	}
}
