package org.welnoren.geotools.model.style;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The grey stretch of a coverage's first band.
 */
@XStreamAlias("default_raster_style")
public class DefaultRasterStyle extends RasterStyle implements org.welnoren.model.style.DefaultRasterStyle {
}
