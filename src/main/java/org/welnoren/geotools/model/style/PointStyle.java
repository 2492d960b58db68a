/*
 * Draws a layer's features as points with the GeometryStyle parameters.
 */
package org.welnoren.geotools.model.style;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("point_style")
public class PointStyle extends GeometryStyle implements org.welnoren.model.style.PointStyle {
}
