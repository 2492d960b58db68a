package org.welnoren.geotools.model.style;

import java.awt.Color;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A grey ramp, black to white, over the band's range.
 */
@XStreamAlias("grayscale_raster_style")
public class GrayscaleRasterStyle extends RasterStyle implements org.welnoren.model.style.GrayscaleRasterStyle {

	@Override
	protected Color[] getColors() {
		return new Color[] { Color.BLACK, Color.WHITE };
	}
}
