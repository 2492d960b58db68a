/*
 * Replacement for GeoTools' gt-main map module (org.geotools.map), absent from the served
 * geotools-wrapper: an event of a MapContent's layer list.
 */
package org.geotools.map;

import java.util.EventObject;

public class MapLayerListEvent extends EventObject {

	private final Layer layer;
	private final int fromIndex;
	private final int toIndex;

	/** For an addition, removal or change both indexes are the layer's position. */
	public MapLayerListEvent(MapContent source, Layer layer, int fromIndex, int toIndex) {
		super(source);
		this.layer = layer;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public Layer getLayer() {
		return layer;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public int getToIndex() {
		return toIndex;
	}
}
