package org.welnoren.model2.process.interpolation;

import com.google.common.collect.Range;

import org.util.spring.BeanProvider;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.algorithm.geometry.bbox.BoundingBoxVisitor;
import org.welnoren.model2.geometry.bbox.BoundingBox;

/**
 * Interpolation grids over the bounding box of features (by the "boundingBoxVisitor" bean).
 */
public final class InterpolationUtils {

	private InterpolationUtils() {
	}

	/**
	 * The grid of cells of a hundredth of the longer side of the bounding box.
	 */
	public static Grid getDefaultGrid(FeatureSource featureSource) {
		BoundingBox boundingBox = getBoundingBox(featureSource);
		return new Grid(boundingBox, getSide(boundingBox) / 100);
	}

	public static Grid getGrid(FeatureSource featureSource, double cellSize) {
		return new Grid(getBoundingBox(featureSource), cellSize);
	}

	/**
	 * The cell sizes allowed: from a five hundredth to a fifth of the longer side of the bounding
	 * box.
	 */
	public static Range<Double> getGridRange(FeatureSource featureSource) {
		double side = getSide(getBoundingBox(featureSource));
		return Range.closed(side / 500, side / 5);
	}

	/**
	 * The longer side, 1 for a box of one point.
	 */
	private static double getSide(BoundingBox boundingBox) {
		double side = Math.max(boundingBox.getMaxX() - boundingBox.getMinX(), boundingBox.getMaxY() - boundingBox.getMinY());
		return side > 0 ? side : 1;
	}

	private static BoundingBox getBoundingBox(FeatureSource featureSource) {
		BoundingBoxVisitor boundingBoxVisitor = BeanProvider.getBean("boundingBoxVisitor", BoundingBoxVisitor.class);
		featureSource.accept(boundingBoxVisitor);
		return boundingBoxVisitor.getBoundingBox();
	}
}
