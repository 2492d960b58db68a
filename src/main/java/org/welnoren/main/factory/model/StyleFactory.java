/*
 * Maps each style request onto a GeoTools-backed implementation from
 * org.welnoren.geotools.model.style and returns a new instance on every call. The declared return
 * types are the application's own style interfaces, except for createRasterStyle, whose type is
 * the GeoTools-side RasterStyle itself.
 */
package org.welnoren.main.factory.model;

import java.io.File;

import org.welnoren.geotools.model.style.RasterStyle;
import org.welnoren.model.style.BrewerStyle;
import org.welnoren.model.style.ColorRasterStyle;
import org.welnoren.model.style.DefaultRasterStyle;
import org.welnoren.model.style.DefaultStyle;
import org.welnoren.model.style.GrayscaleRasterStyle;
import org.welnoren.model.style.LineStyle;
import org.welnoren.model.style.PointStyle;
import org.welnoren.model.style.PolygonStyle;
import org.welnoren.model.style.SLDStyle;

public class StyleFactory implements org.welnoren.model.StyleFactory {

	@Override
	public SLDStyle createSLDStyle(final File sld) throws Exception {
		return new org.welnoren.geotools.model.style.SLDStyle(sld);
	}

	@Override
	public DefaultStyle createDefaultStyle() {
		return new org.welnoren.geotools.model.style.DefaultStyle();
	}

	/**
	 * Brewer, line, point and polygon styles, like the colour and grayscale raster styles below,
	 * need no input; each is a default-constructed instance.
	 */
	public BrewerStyle createBrewerStyle() {
		return new org.welnoren.geotools.model.style.BrewerStyle();
	}
	
	public LineStyle createLineStyle() {
		return new org.welnoren.geotools.model.style.LineStyle();
	}
	public PointStyle createPointStyle() {
		return new org.welnoren.geotools.model.style.PointStyle();
	}
	public PolygonStyle createPolygonStyle() {
		return new org.welnoren.geotools.model.style.PolygonStyle();
	}

	@Override
	public DefaultRasterStyle createDefaultRasterStyle() {
		return new org.welnoren.geotools.model.style.DefaultRasterStyle();
	}
	
	@Override
	public RasterStyle createRasterStyle() {
		return new org.welnoren.geotools.model.style.RasterStyle();
	}
	
	public ColorRasterStyle createColorRasterStyle() {
		return new org.welnoren.geotools.model.style.ColorRasterStyle();
	}
	
	public GrayscaleRasterStyle createGrayscaleRasterStyle() {
		return new org.welnoren.geotools.model.style.GrayscaleRasterStyle();
	}

}
