package org.welnoren.geotools.model;

import org.geotools.map.FeatureLayer;

/**
 * A style that can be applied to a feature layer of the map.
 */
public interface FeatureStylable extends Stylable {

	void applyToLayer(FeatureLayer layer) throws Exception;
}
