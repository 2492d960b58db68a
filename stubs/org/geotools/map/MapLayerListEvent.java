/* Replacement for GeoTools' gt-main MapLayerListEvent (absent from the served geotools-wrapper): a change of a MapContent's layers. */
package org.geotools.map;

import java.util.EventObject;

public class MapLayerListEvent extends EventObject {

	public MapLayerListEvent(MapContent source) {
		super(source);
	}
}
