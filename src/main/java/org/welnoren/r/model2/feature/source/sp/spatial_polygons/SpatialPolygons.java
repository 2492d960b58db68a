/*
 * Wraps an R variable holding polygons without attributes, so its attribute list is the empty
 * immutable List.of().
 */
package org.welnoren.r.model2.feature.source.sp.spatial_polygons;

import java.util.List;

import org.util.r.variable.RVariable;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.r.model2.feature.source.RFeatureSource;
import org.welnoren.r.model2.feature.source.RFeatureSourceVisitor;

/**
 * An sp SpatialPolygons: polygons without attributes.
 */
public class SpatialPolygons extends RFeatureSource {

	public SpatialPolygons(RVariable rVariable, CoordinateSystem coordinateSystem) {
		super(rVariable, coordinateSystem, List.of());
	}

	@Override
	protected void accept(RFeatureSourceVisitor visitor) {
		// Because this is typed as SpatialPolygons here, the call picks the polygons overload of
		// the visitor.
		visitor.visit(this);
	}
}
