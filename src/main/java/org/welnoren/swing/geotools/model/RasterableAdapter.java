package org.welnoren.swing.geotools.model;

import org.welnoren.model.RasterableLayer;
import org.welnoren.model.Style;
import org.welnoren.swing.model.BufferedRasterableAdapter;

import com.jgoodies.binding.value.ValueModel;

/**
 * What the raster style panel edits: the layer's buffered style. The layer previews each
 * buffered style on the map; the layer's own style changes only on commit.
 */
public class RasterableAdapter {

	private final BufferedRasterableAdapter bufferedRasterableAdapter;

	public RasterableAdapter(BufferedRasterableAdapter bufferedRasterableAdapter, RasterableLayer rasterableLayer) {
		this.bufferedRasterableAdapter = bufferedRasterableAdapter;
		getStyleModel().addValueChangeListener(evt -> {
			try {
				rasterableLayer.setPreviewStyle((Style) evt.getNewValue());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	public ValueModel getStyleModel() {
		return bufferedRasterableAdapter.getBufferedModel("style");
	}

	/**
	 * Keeps the buffered style: sets it on the layer.
	 */
	public void commit() {
		bufferedRasterableAdapter.triggerCommit();
	}

	/**
	 * Drops the style not committed (the preview goes back to the layer's style) and stops following
	 * the layer.
	 */
	public void release() {
		bufferedRasterableAdapter.triggerFlush();
		bufferedRasterableAdapter.release();
	}
}
