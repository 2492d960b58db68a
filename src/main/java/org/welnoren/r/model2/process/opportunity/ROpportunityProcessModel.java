package org.welnoren.r.model2.process.opportunity;

import java.util.List;

import org.util.r.variable.RVariable;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.contour.convex_hull.DefaultConvexHullContour;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.opportunity.OpportunityProcess;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.feature.source.RFeatureSource;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r.model2.process.variogram.RVariograms;

/**
 * The opportunity index of an attribute of points in R: the magnitude of variation Mv (coefficient
 * of variation of the surface interpolated inside the points' convex hull), the spatial structure
 * S (1 - nugget / sill of the variogram fitted on the data) and the index sqrt(Mv x S).
 */
public class ROpportunityProcessModel implements OpportunityProcess {

	private final SpatialPointsDataFrame points;
	private final RInterpolationModel interpolation;
	private RFeatureSource contour;

	public ROpportunityProcessModel(SpatialPointsDataFrame points, RInterpolationModel interpolation) {
		this.points = points;
		this.interpolation = interpolation;
	}

	public List<Attribute> getAttributes() {
		return points.getDataAttributes();
	}

	private RFeatureSource getContour() {
		if (contour == null)
			contour = (RFeatureSource) new DefaultConvexHullContour().getContour(points);
		return contour;
	}

	/**
	 * Mv, S and the index, interpolating by the method on a grid of the cell size.
	 */
	public double[] compute(Attribute attribute, RModel method, double cellSize) {
		interpolation.setMethod(method);
		interpolation.setGrid(InterpolationUtils.getGrid(points, cellSize));
		RVariable surface = interpolation.predict(points, attribute.getName(), getContour());
		try {
			return RModel.doubles(points.getRVariable().getREngine(), String.format(
					"local({ z <- %1$s[!is.na(%1$s)]; mv <- sd(z) / abs(mean(z)); f <- %2$s; "
							+ "s <- max(0, min(1, 1 - sum(f$psill[f$model == 'Nug']) / sum(f$psill))); c(mv, s, sqrt(mv * s)) })",
					surface.getName(), RVariograms.fit(RVariograms.variogram(points.getName(), attribute.getName()),
							RVariograms.AUTOMATIC_MODEL)));
		} finally {
			surface.remove();
		}
	}

	/**
	 * Removes the points and their hull from R.
	 */
	public void remove() {
		if (contour != null)
			contour.remove();
		points.remove();
	}
}
