/*
 * Replacement for GeoTools' gt-main map module (org.geotools.map), absent from the served
 * geotools-wrapper: a layer drawn with a style.
 */
package org.geotools.map;

import org.geotools.styling.Style;

public abstract class StyleLayer extends Layer {

	private Style style;

	protected StyleLayer(Style style) {
		this.style = style;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
		fireLayerChanged();
	}
}
