/*
 * Builds sp objects in R from feature sources. getSpatialPointsDataFrame copies each feature's
 * first coordinate and numeric attribute values into Java columns, assigns them as an R list under
 * a fresh variable name and then rewrites that variable, in R, as a SpatialPointsDataFrame.
 * getSpatialPolygonsConvexHull takes such a points object and assigns its convex hull to a new
 * variable on the same engine.
 */
package org.welnoren.r2.packages.sp;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.geotools.data.simple.SimpleFeatureIterator;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeature;
import org.rosuda.REngine.REXPDouble;
import org.rosuda.REngine.REXPGenericVector;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.RList;
import org.util.r.variable.RVariable;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.feature.source.sp.spatial_polygons.SpatialPolygons;

/**
 * Feature sources in R with the sp package.
 */
public final class RWelnoRenSpUtils {

	private RWelnoRenSpUtils() {
	}

	/**
	 * The features of the source put into R as points (the first coordinate of each geometry) with
	 * the values of the numeric attributes; a missing value is NaN.
	 */
	@SneakyThrows
	public static SpatialPointsDataFrame getSpatialPointsDataFrame(REngine rEngine, FeatureSource featureSource) {
		// Only attributes whose binding is a Number are kept; the list gives each one a fixed
		// column index.
		List<Attribute> attributes = new ArrayList<Attribute>();
		FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class).forEach(attributes::add);
		int size = featureSource.getFeatureSize();
		// Column 0 holds x, column 1 holds y, then one column per numeric attribute in list order;
		// 3 attributes and 100 features give 5 arrays of 100.
		double[][] columns = new double[attributes.size() + 2][size];
		int row = 0;
		try (SimpleFeatureIterator features = GTFeatureSourceUtils.getGtFeatureSource(featureSource)
				.getSimpleFeatureSource().getFeatures().features()) {
			// row counts the features read so far and indexes every column.
			for (; features.hasNext(); row++) {
				SimpleFeature feature = features.next();
				Coordinate coordinate = ((Geometry) feature.getDefaultGeometry()).getCoordinate();
				columns[0][row] = coordinate.x;
				columns[1][row] = coordinate.y;
				for (int column = 2; column < columns.length; column++) {
					Object value = feature.getAttribute(attributes.get(column - 2).getName());
					// A null or non-numeric value becomes NaN instead of failing the conversion.
					columns[column][row] = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
				}
			}
		}
		RList list = new RList();
		for (double[] column : columns)
			list.add(new REXPDouble(column));
		RVariable rVariable = new RVariable(rEngine, RVariable.newName("points"));
		// The value is sent as a plain R list of numeric vectors; the R code below replaces it
		// under the same name.
		rEngine.assign(rVariable.getName(), new REXPGenericVector(list));
		List<String> names = new ArrayList<String>();
		for (Attribute attribute : attributes)
			names.add(RModel.string(attribute.getName()));
		// In R, the vectors after the first two become a data frame named after the attributes
		// (optional = TRUE keeps those names as given instead of making them syntactic), and the
		// first two become the coordinates. With no numeric attribute, an empty data frame with
		// one row per point is passed, so the row count still matches the points.
		RModel.eval(rEngine, String.format("%1$s <- local({ l <- %1$s; d <- as.data.frame(l[-(1:2)], col.names = c(%2$s), optional = TRUE); "
				+ "sp::SpatialPointsDataFrame(cbind(l[[1]], l[[2]]), if (ncol(d)) d else data.frame(row.names = seq_along(l[[1]]))) })",
				rVariable.getName(), String.join(", ", names)));
		// The kept attributes list is in the same order as the data frame's columns.
		return new SpatialPointsDataFrame(rVariable, featureSource.getCoordinateSystem(), attributes);
	}

	/**
	 * The convex hull of the points, as one polygon in R.
	 */
	public static SpatialPolygons getSpatialPolygonsConvexHull(SpatialPointsDataFrame spatialPointsDataFrame) {
		// chull gives the row indexes of the hull points in order; the first is appended again to
		// close the ring, so hull rows 4, 1, 7 become 4, 1, 7, 4, and drop = FALSE keeps a matrix
		// even for a single row.
		return new SpatialPolygons(RModel.assign(spatialPointsDataFrame.getRVariable().getREngine(), "hull",
				String.format("local({ c <- sp::coordinates(%s); h <- chull(c); "
						+ "sp::SpatialPolygons(list(sp::Polygons(list(sp::Polygon(c[c(h, h[1]), , drop = FALSE])), 'hull'))) })",
						spatialPointsDataFrame.getName())), spatialPointsDataFrame.getCoordinateSystem());
	}
}
