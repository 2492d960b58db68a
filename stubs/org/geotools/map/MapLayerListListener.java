/* Replacement for GeoTools' gt-main MapLayerListListener, not in geotools-wrapper. */
package org.geotools.map;

import java.util.EventListener;

public interface MapLayerListListener extends EventListener {

	void layerAdded(MapLayerListEvent event);

	void layerRemoved(MapLayerListEvent event);

	/** A layer's title, visibility or style changed. */
	void layerChanged(MapLayerListEvent event);

	void layerMoved(MapLayerListEvent event);
}
