/*
 * Draws a layer's features as lines with the GeometryStyle parameters.
 */
package org.welnoren.geotools.model.style;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("line_style")
public class LineStyle extends GeometryStyle implements org.welnoren.model.style.LineStyle {
}
