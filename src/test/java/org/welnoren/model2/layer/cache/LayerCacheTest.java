/*
 * Checks that the cache keeps its zonable answer for a layer after the layer's points are removed,
 * and recomputes it only after invalidateAll. The features list is shared with the source, so
 * clearing it empties the layer.
 */
package org.welnoren.model2.layer.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.model2.algorithm.zoning.ZoningTest;
import org.welnoren.model2.layer.feature.csv.CsvLayerModel;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

class LayerCacheTest {

	@Test
	void zonableFlagFollowsRemovalFromCache() throws Exception {
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		List<SimpleFeature> features = new ArrayList<>();
		CsvLayerModel layer = new CsvLayerModel(ZoningTest.source(features, "v:Double", 0, 0, 1.0, 1, 1, 2.0));
		LayerCache cache = new LayerCache();
		assertTrue(cache.isZonable(layer));
		features.clear();
		assertTrue(cache.isZonable(layer));
		cache.invalidateAll();
		assertFalse(cache.isZonable(layer));
	}
}
