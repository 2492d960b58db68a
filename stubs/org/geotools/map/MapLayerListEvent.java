/* Replacement for GeoTools' gt-main MapLayerListEvent, not in geotools-wrapper. */
package org.geotools.map;

import java.util.EventObject;

public class MapLayerListEvent extends EventObject {

	public MapLayerListEvent(MapContent source) {
		super(source);
	}
}
