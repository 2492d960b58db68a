package org.welnoren.r.model2.geometry.bbox;

import org.welnoren.model2.geometry.bbox.BoundingBox;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;

/**
 * The bounding box of points in R, read when built.
 */
public class RBoundingBox implements BoundingBox {

	private final double[] bbox;

	public RBoundingBox(SpatialPointsDataFrame spatialPointsDataFrame) {
		// sp's bbox is the matrix of the x and y rows by the min and max columns.
		bbox = RModel.doubles(spatialPointsDataFrame.getRVariable().getREngine(),
				"sp::bbox(" + spatialPointsDataFrame.getName() + ")");
	}

	@Override
	public double getMinX() {
		return bbox[0];
	}

	@Override
	public double getMinY() {
		return bbox[1];
	}

	@Override
	public double getMaxX() {
		return bbox[2];
	}

	@Override
	public double getMaxY() {
		return bbox[3];
	}
}
