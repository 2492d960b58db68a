/*
 * Declares one visit method per sp kind, so that RFeatureSource.accept can send a visitor of this
 * type to the overload matching the concrete source instead of the generic visit.
 */
package org.welnoren.r.model2.feature.source;

import net.sf.jga.fn.Visitor;

import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons.SpatialPolygons;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons_data_frame.SpatialPolygonsDataFrame;

/**
 * Visits the feature sources living in R by kind.
 */
public interface RFeatureSourceVisitor extends Visitor {

	void visit(SpatialPointsDataFrame rFeatureSource);

	void visit(SpatialPolygons rFeatureSource);

	void visit(SpatialPolygonsDataFrame rFeatureSource);
}
