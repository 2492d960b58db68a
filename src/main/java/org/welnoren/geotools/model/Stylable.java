package org.welnoren.geotools.model;

import org.geotools.styling.Style;

/**
 * A style of the model held as a GeoTools style.
 */
public interface Stylable {

	Style getStyle();
}
