package org.welnoren.model;

import org.locationtech.jts.geom.Geometry;
import org.welnoren.model2.feature.source.FeatureSource;

/**
 * A layer made of features with attributes.
 */
public interface Featurable {

	/**
	 * True when an attribute other than the geometry has a type assignable to the binding.
	 */
	boolean hasAttribute(Class<?> binding);

	/**
	 * True when there is an attribute other than the geometry.
	 */
	boolean hasDataAttribute();

	boolean hasFeature();

	/**
	 * True when the geometry type is assignable to the binding.
	 */
	boolean hasGeometry(Class<? extends Geometry> binding);

	FeatureSource getFeatureSource();
}
