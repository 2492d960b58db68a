/*
 * Wraps a JTS geometry so it can be passed where the model2 Geometry type is expected.
 */
package org.welnoren.jts.geom;

import org.welnoren.model2.geometry.Geometry;

public class GTGeometry implements Geometry {

	private final org.locationtech.jts.geom.Geometry geometry;

	public GTGeometry(org.locationtech.jts.geom.Geometry geometry) {
		this.geometry = geometry;
	}

	public org.locationtech.jts.geom.Geometry getGeometry() {
		return geometry;
	}
}
