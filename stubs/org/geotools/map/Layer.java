/*
 * Replacement for GeoTools' gt-main Layer, not in geotools-wrapper: a map layer with a title and a
 * visibility.
 */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.geometry.jts.ReferencedEnvelope;

import lombok.Getter;

public abstract class Layer {

	/** The map contents holding this layer, told of its changes. */
	final List<MapContent> mapContents = new CopyOnWriteArrayList<>();

	@Getter
	private String title;
	@Getter
	private boolean visible = true;

	public void setTitle(String title) {
		this.title = title;
		fireLayerChanged();
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		fireLayerChanged();
	}

	/** The layer's extent in its own CRS, or null when unknown. */
	public abstract ReferencedEnvelope getBounds();

	protected void fireLayerChanged() {
		mapContents.forEach(mapContent -> mapContent.fire(MapLayerListListener::layerChanged));
	}
}
