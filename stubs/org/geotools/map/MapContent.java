/*
 * Replacement for GeoTools' gt-main MapContent, not in geotools-wrapper: a map's ordered layers,
 * telling listeners of their changes.
 */
package org.geotools.map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.locationtech.jts.geom.Envelope;

/** Layer 0 is drawn first, at the bottom. Layers are assumed to share one CRS. */
public class MapContent {

	private final List<Layer> layers = new CopyOnWriteArrayList<>();
	private final List<MapLayerListListener> listeners = new CopyOnWriteArrayList<>();

	/** Adds the layer on top; false if it is already there. */
	public boolean addLayer(Layer layer) {
		if (layers.contains(layer))
			return false;
		layers.add(layer);
		layer.mapContents.add(this);
		fire(MapLayerListListener::layerAdded);
		return true;
	}

	public boolean removeLayer(Layer layer) {
		if (!layers.remove(layer))
			return false;
		layer.mapContents.remove(this);
		fire(MapLayerListListener::layerRemoved);
		return true;
	}

	/** The live list of layers; changes made through it are not announced. */
	public List<Layer> layers() {
		return layers;
	}

	public void moveLayer(int sourcePosition, int destPosition) {
		layers.add(destPosition, layers.remove(sourcePosition));
		fire(MapLayerListListener::layerMoved);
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

	void fire(BiConsumer<MapLayerListListener, MapLayerListEvent> method) {
		MapLayerListEvent event = new MapLayerListEvent(this);
		listeners.forEach(listener -> method.accept(listener, event));
	}

	/** Drops the layers (left undisposed, their owners keep them) and the listeners. */
	public void dispose() {
		layers.forEach(layer -> layer.mapContents.remove(this));
		layers.clear();
		listeners.clear();
	}
}
