/*
 * Replacement for GeoTools' gt-main map module (org.geotools.map), absent from the served
 * geotools-wrapper: a layer of a MapContent, with a title and a visibility.
 */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.geometry.jts.ReferencedEnvelope;

public abstract class Layer {

	/** The map contents holding this layer, told of its changes. */
	final List<MapContent> mapContents = new CopyOnWriteArrayList<MapContent>();

	private String title;
	private boolean visible = true;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		fireLayerChanged();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			fireLayerChanged();
		}
	}

	/** The layer's extent in its own CRS, or null when unknown. */
	public abstract ReferencedEnvelope getBounds();

	/** Stops telling map contents of the layer's changes. */
	public void dispose() {
		mapContents.clear();
	}

	protected void fireLayerChanged() {
		for (MapContent mapContent : mapContents) {
			mapContent.fireLayerChanged(this);
		}
	}
}
