/*
 * Replacement for GeoTools' gt-main map module (org.geotools.map), absent from the served
 * geotools-wrapper: the ordered layers of a map, telling listeners of their changes.
 */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.locationtech.jts.geom.Envelope;

/** Layer 0 is drawn first, at the bottom. Layers are assumed to share one CRS. */
public class MapContent {

	private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();
	private final List<MapLayerListListener> listeners = new CopyOnWriteArrayList<MapLayerListListener>();

	/** Adds the layer on top; false if it is already there. */
	public boolean addLayer(Layer layer) {
		if (layers.contains(layer))
			return false;
		layers.add(layer);
		layer.mapContents.add(this);
		int index = layers.size() - 1;
		for (MapLayerListListener listener : listeners)
			listener.layerAdded(new MapLayerListEvent(this, layer, index, index));
		return true;
	}

	public boolean removeLayer(Layer layer) {
		int index = layers.indexOf(layer);
		if (index < 0)
			return false;
		layers.remove(index);
		layer.mapContents.remove(this);
		for (MapLayerListListener listener : listeners)
			listener.layerRemoved(new MapLayerListEvent(this, layer, index, index));
		return true;
	}

	/** The live list of layers; changes made through it are not announced. */
	public List<Layer> layers() {
		return layers;
	}

	public void moveLayer(int sourcePosition, int destPosition) {
		if (sourcePosition < 0 || sourcePosition >= layers.size() || destPosition < 0
				|| destPosition >= layers.size())
			throw new IllegalArgumentException("Bad layer positions " + sourcePosition + ", " + destPosition);
		Layer layer = layers.remove(sourcePosition);
		layers.add(destPosition, layer);
		for (MapLayerListListener listener : listeners)
			listener.layerMoved(new MapLayerListEvent(this, layer, sourcePosition, destPosition));
	}

	/** The union of the layers' bounds, in the first bounded layer's CRS; empty when none. */
	public ReferencedEnvelope getMaxBounds() {
		ReferencedEnvelope maxBounds = null;
		for (Layer layer : layers) {
			ReferencedEnvelope bounds = layer.getBounds();
			if (bounds == null || bounds.isEmpty())
				continue;
			if (maxBounds == null)
				maxBounds = new ReferencedEnvelope(bounds);
			else
				maxBounds.expandToInclude(new Envelope(bounds));
		}
		return maxBounds != null ? maxBounds : new ReferencedEnvelope();
	}

	public void addMapLayerListListener(MapLayerListListener listener) {
		listeners.add(listener);
	}

	public void removeMapLayerListListener(MapLayerListListener listener) {
		listeners.remove(listener);
	}

	void fireLayerChanged(Layer layer) {
		int index = layers.indexOf(layer);
		for (MapLayerListListener listener : listeners)
			listener.layerChanged(new MapLayerListEvent(this, layer, index, index));
	}

	/** Drops the layers (left undisposed, their owners keep them) and the listeners. */
	public void dispose() {
		for (Layer layer : layers)
			layer.mapContents.remove(this);
		layers.clear();
		listeners.clear();
	}
}
