package org.welnoren.geotools.model;

import org.geotools.data.simple.SimpleFeatureSource;

/**
 * A featurable layer whose features are a GeoTools feature source.
 */
public interface Featurable extends org.welnoren.model.Featurable {

	SimpleFeatureSource getSimpleFeatureSource();
}
