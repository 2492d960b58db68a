package org.welnoren.geotools.model;

import org.geotools.map.MapContent;

/**
 * A map, group or layer that puts its GeoTools layers into a map content.
 */
public interface Layerable {

	void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer);

	void removeFromMapContent(MapContent mapContent);

	/**
	 * Moves this element's GeoTools layers to the bottom of the map content, in drawing order.
	 */
	void reordering(MapContent mapContent);
}
