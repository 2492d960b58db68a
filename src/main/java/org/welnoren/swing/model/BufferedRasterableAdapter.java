package org.welnoren.swing.model;

import org.welnoren.model.RasterableLayer;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.Trigger;

/**
 * Buffers the changes of a raster layer's properties until they are committed or flushed.
 */
public class BufferedRasterableAdapter extends PresentationModel<RasterableLayer> {

	public BufferedRasterableAdapter(RasterableLayer rasterableLayer) {
		super(rasterableLayer, new Trigger());
	}
}
