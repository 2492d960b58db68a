package org.welnoren.model2.feature.source;

import net.sf.jga.fn.Visitor;

/**
 * Computes the convex hull of the features of the feature source it visits.
 */
public interface FeatureSourceConvexHullVisitor extends Visitor {

	/**
	 * The hull as a feature source of one polygon.
	 */
	FeatureSource getConvexHullFeatureSource();
}
