/*
 * Draws a layer's features as filled polygons with the GeometryStyle parameters.
 */
package org.welnoren.geotools.model.style;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("polygon_style")
public class PolygonStyle extends GeometryStyle implements org.welnoren.model.style.PolygonStyle {
}
