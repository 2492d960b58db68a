package org.welnoren.model2.layer.raster.file;

import org.util.object.Nameable;
import org.welnoren.model2.layer.raster.RasterLayer;
import org.welnoren.model2.source.raster.file.RasterFileSource;

/**
 * A layer of a raster file.
 */
public interface RasterFileLayer extends RasterLayer, Nameable {

	RasterFileSource getRasterFileSource();

	boolean isVisible();

	void setVisible(boolean visible);
}
