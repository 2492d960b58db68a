/*
 * Replacement for GeoTools' gt-main StyleLayer, not in geotools-wrapper: a layer drawn with a
 * style.
 */
package org.geotools.map;

import org.geotools.styling.Style;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public abstract class StyleLayer extends Layer {

	@Getter
	private Style style;

	public void setStyle(Style style) {
		this.style = style;
		fireLayerChanged();
	}
}
