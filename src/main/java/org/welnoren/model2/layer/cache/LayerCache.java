package org.welnoren.model2.layer.cache;

import org.welnoren.model2.layer.Layer;

/**
 * Remembers per layer whether it can be zoned and fused.
 */
public class LayerCache {

	public boolean isZonable(Layer layer) {
		throw new UnsupportedOperationException("Process > Zoning");
	}

	public boolean isFusionable(Layer layer) {
		throw new UnsupportedOperationException("Process > Data fusion");
	}

	public void invalidateAll() {
	}
}
