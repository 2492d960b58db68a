/*
 * Layer visitor that records whether the visited layer is brewable. A raster layer sets the flag
 * true and a feature layer sets it false. The flag starts false, so a getter that has visited no
 * raster layer reports false.
 */
package org.welnoren.main.model2.style.brewer;

import org.welnoren.model2.layer.feature.FeatureLayer;
import org.welnoren.model2.layer.raster.RasterLayer;
import org.welnoren.model2.layer.visitor.LayerAdapter;

public final class LayerBrewableGetter extends LayerAdapter {

	private boolean layerBrewable = false;

    @Override
    public void visit(FeatureLayer featureLayer) {
		layerBrewable = false;
	}

    @Override
	public void visit(RasterLayer rasterLayer) {
		layerBrewable = true;
	}

	public boolean isLayerBrewable() {
		return layerBrewable;
	}

}
