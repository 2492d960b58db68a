package org.welnoren.geotools.model.style;

import java.awt.Color;

import org.geotools.map.GridCoverageLayer;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.geotools.styling.Styles;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Draws a coverage's first band through a colour ramp over the band's range (the range of the
 * last coverage it was applied to); without ramp colours, as a grey stretch.
 */
@XStreamAlias("raster_style")
public class RasterStyle extends AbstractStyle implements RasterStylable {

	private transient double[] range;

	/**
	 * The ramp's colours from the lowest value to the highest; null for a grey stretch.
	 */
	protected Color[] getColors() {
		return null;
	}

	@Override
	public void applyToLayer(GridCoverageLayer layer) throws Exception {
		range = Styles.range(layer.getCoverage());
		reset();
		layer.setStyle(getStyle());
	}

	@Override
	protected org.geotools.styling.Style createStyle() {
		return Styles.raster(getColors() == null ? null
				: Styles.ramp(range != null ? range : new double[] { 0, 255 }, getColors()));
	}

	@Override
	protected Object[] getParameters() {
		return new Object[0];
	}
}
