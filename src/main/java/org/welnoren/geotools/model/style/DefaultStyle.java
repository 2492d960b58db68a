/*
 * Draws a layer in the fixed default colours, width and size of GeometryStyle, for the geometry
 * kind of the layer it was last applied to (points before any).
 */
package org.welnoren.geotools.model.style;

import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.geotools.styling.Styles;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Draws the points, lines or polygons of a layer in the default colour.
 */
@XStreamAlias("default_style")
public class DefaultStyle extends AbstractFeatureStyle implements org.welnoren.model.style.DefaultStyle {

	@Override
	protected org.geotools.styling.Style createStyle() {
		return createStyle(getGeometryKind());
	}

	/**
	 * Static, so a default style for a kind can be built without an instance; the four defaults
	 * feed that kind's symbolizer.
	 */
	public static org.geotools.styling.Style createStyle(GeometryKind kind) {
		return Styles.style(kind.createSymbolizer(GeometryStyle.DEFAULT_FILL, GeometryStyle.DEFAULT_STROKE,
				GeometryStyle.DEFAULT_WIDTH, GeometryStyle.DEFAULT_SIZE));
	}

	@Override
	protected Object[] getParameters() {
		// Empty parameters make every DefaultStyle equal to every other.
		return new Object[0];
	}
}
