/*
 * Creates the model's styles, one method per kind: default, brewer, line, point, polygon and
 * raster variants, plus a style read from an SLD file.
 */
package org.welnoren.model;

import java.io.File;

import org.welnoren.model.style.BrewerStyle;
import org.welnoren.model.style.ColorRasterStyle;
import org.welnoren.model.style.DefaultRasterStyle;
import org.welnoren.model.style.DefaultStyle;
import org.welnoren.model.style.GrayscaleRasterStyle;
import org.welnoren.model.style.LineStyle;
import org.welnoren.model.style.PointStyle;
import org.welnoren.model.style.PolygonStyle;
import org.welnoren.model.style.SLDStyle;

public interface StyleFactory {

	/**
	 * Reads the file, so it can fail; the other methods take no input.
	 */
	SLDStyle createSLDStyle(File sld) throws Exception;

	DefaultStyle createDefaultStyle();

	BrewerStyle createBrewerStyle();

	LineStyle createLineStyle();

	PointStyle createPointStyle();

	PolygonStyle createPolygonStyle();

	DefaultRasterStyle createDefaultRasterStyle();

	/**
	 * Typed only as Style, unlike the other raster creators.
	 */
	Style createRasterStyle();

	ColorRasterStyle createColorRasterStyle();

	GrayscaleRasterStyle createGrayscaleRasterStyle();
}
