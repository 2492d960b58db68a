/*
 * A visitor that GTCoordinateSystem.accept calls with its own type.
 */
package org.welnoren.geotools.model2.coordinate_system.crs;

import net.sf.jga.fn.Visitor;

public interface GTCoordinateSystemVisitor extends Visitor {

	void visit(GTCoordinateSystem coordinateSystem);
}
