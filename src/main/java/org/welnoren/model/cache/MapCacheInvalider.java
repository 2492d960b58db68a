/*
 * Map-list listener: each added map gets the layer listener given at construction, and removing
 * maps clears the whole layer cache. A map's listener hears only that map's own list, not those of
 * groups inside it.
 */
package org.welnoren.model.cache;

import java.util.List;

import javax.swing.event.ListDataEvent;

import org.util.spring.BeanProvider;
import org.welnoren.model.LayerListener;
import org.welnoren.model.Map;
import org.welnoren.model.MapListener;
import org.welnoren.model2.layer.cache.LayerCache;

/**
 * Hands the layer listener to each new map and clears the layer cache when maps go.
 */
public class MapCacheInvalider implements MapListener {

	private final LayerListener layerListener;

	public MapCacheInvalider(LayerListener layerListener) {
		this.layerListener = layerListener;
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		// The event's source is the list of maps, and index1 is inclusive.
		for (int index = e.getIndex0(); index <= e.getIndex1(); index++) {
			((Map) ((List<?>) e.getSource()).get(index)).addLayerListener(layerListener);
		}
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		BeanProvider.getBean("layerCache", LayerCache.class).invalidateAll();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
	}
}
