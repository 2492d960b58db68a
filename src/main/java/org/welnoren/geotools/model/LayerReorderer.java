package org.welnoren.geotools.model;

/**
 * Puts the GeoTools layers of a map content back in the order of the map's tree.
 */
public interface LayerReorderer {

	void reorder();
}
