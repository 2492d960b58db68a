package org.welnoren.model2.contour.convex_hull;

import org.util.spring.BeanProvider;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceConvexHullVisitor;

/**
 * The contour of features: their convex hull, by the "featureSourceConvexHullVisitor" bean.
 */
public class DefaultConvexHullContour {

	/**
	 * The hull of the source's features, as a source of the same kind (GeoTools or R).
	 */
	public FeatureSource getContour(FeatureSource featureSource) {
		FeatureSourceConvexHullVisitor visitor = BeanProvider.getBean("featureSourceConvexHullVisitor",
				FeatureSourceConvexHullVisitor.class);
		featureSource.accept(visitor);
		return visitor.getConvexHullFeatureSource();
	}
}
