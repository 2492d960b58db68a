package org.welnoren.model2.layer.raster;

import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.style.Style;

/**
 * A layer of a raster.
 */
public interface RasterLayer extends Layer {

	Style getStyle();

	void setStyle(Style style);
}
