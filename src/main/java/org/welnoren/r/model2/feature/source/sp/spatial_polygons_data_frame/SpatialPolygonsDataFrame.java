/*
 * Wraps an R variable holding polygons with attribute values; the coordinate system and attribute
 * list pass straight to RFeatureSource.
 */
package org.welnoren.r.model2.feature.source.sp.spatial_polygons_data_frame;

import java.util.List;

import org.util.r.variable.RVariable;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.r.model2.feature.source.RFeatureSource;
import org.welnoren.r.model2.feature.source.RFeatureSourceVisitor;

/**
 * An sp SpatialPolygonsDataFrame: polygons with attributes.
 */
public class SpatialPolygonsDataFrame extends RFeatureSource {

	public SpatialPolygonsDataFrame(RVariable rVariable, CoordinateSystem coordinateSystem, List<Attribute> dataAttributes) {
		super(rVariable, coordinateSystem, dataAttributes);
	}

	@Override
	protected void accept(RFeatureSourceVisitor visitor) {
		// Because this is typed as SpatialPolygonsDataFrame here, the call picks the matching
		// overload of the visitor.
		visitor.visit(this);
	}
}
