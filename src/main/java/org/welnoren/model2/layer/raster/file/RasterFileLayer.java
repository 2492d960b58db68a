package org.welnoren.model2.layer.raster.file;

import org.util.object.Nameable;
import org.welnoren.model2.layer.raster.RasterLayer;

/**
 * A layer of a raster file.
 */
public interface RasterFileLayer extends RasterLayer, Nameable {

	boolean isVisible();

	void setVisible(boolean visible);
}
