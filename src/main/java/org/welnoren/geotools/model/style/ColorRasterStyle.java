/*
 * Colours a coverage with a chosen colour ramp: RasterStyle stretches the ramp's anchor colours
 * over the band's range. Changing the ramp drops the built style, so the next getStyle rebuilds
 * it.
 */
package org.welnoren.geotools.model.style;

import java.awt.Color;

import org.welnoren.model2.style.brewer.ColorRamp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A colour ramp over the band's range.
 */
@XStreamAlias("color_raster_style")
public class ColorRasterStyle extends RasterStyle implements org.welnoren.model.style.ColorRasterStyle {

	private ColorRamp colorRamp = ColorRamp.BLUE_YELLOW_RED;

	public ColorRamp getColorRamp() {
		return colorRamp;
	}

	public void setColorRamp(ColorRamp colorRamp) {
		this.colorRamp = colorRamp;
		reset();
	}

	@Override
	protected Color[] getColors() {
		return colorRamp.getAnchors();
	}

	@Override
	protected Object[] getParameters() {
		// The ramp alone decides equality and the hash.
		return new Object[] { colorRamp };
	}
}
