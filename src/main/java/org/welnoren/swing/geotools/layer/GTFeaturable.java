/*
 * Answers the Featurable queries on attributes, data attributes, features and geometry types by
 * unwrapping the SimpleFeatureSource from getFeatureSource() and handing it to the shared
 * attribute and feature utilities, so an implementor supplies only the GTFeatureSource.
 */
package org.welnoren.swing.geotools.layer;

import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.geom.Geometry;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;

/**
 * A featurable layer whose features are a GTFeatureSource, which answers the rest.
 */
public interface GTFeaturable extends Featurable {

	/**
	 * Narrows Featurable's return type so the defaults can unwrap the simple source.
	 */
	@Override
	GTFeatureSource getFeatureSource();

	/**
	 * Each default calls this anew, so answers follow whatever source the implementor holds at the
	 * time.
	 */
	@Override
	default SimpleFeatureSource getSimpleFeatureSource() {
		return getFeatureSource().getSimpleFeatureSource();
	}

	@Override
	default boolean hasAttribute(Class<?> binding) {
		return AttributeUtils.hasAttribute(getSimpleFeatureSource(), binding);
	}

	@Override
	default boolean hasDataAttribute() {
		return AttributeUtils.hasDataAttribute(getSimpleFeatureSource());
	}

	@Override
	default boolean hasFeature() {
		return FeatureUtils.hasFeature(getSimpleFeatureSource());
	}

	@Override
	default boolean hasGeometry(Class<? extends Geometry> binding) {
		return AttributeUtils.hasGeometry(getSimpleFeatureSource(), binding);
	}
}
