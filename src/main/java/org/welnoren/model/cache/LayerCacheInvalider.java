/*
 * Layer listener that drops every cached layer on any add, remove or reorder of the list it hears,
 * without looking at which entries changed.
 */
package org.welnoren.model.cache;

import javax.swing.event.ListDataEvent;

import org.util.spring.BeanProvider;
import org.welnoren.model.LayerListener;
import org.welnoren.model2.layer.cache.LayerCache;

/**
 * Clears the layer cache whenever the layers of a map change.
 */
public class LayerCacheInvalider implements LayerListener {

	private void invalidate() {
		// The cache bean is looked up again on each event.
		BeanProvider.getBean("layerCache", LayerCache.class).invalidateAll();
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		invalidate();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		invalidate();
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		invalidate();
	}
}
