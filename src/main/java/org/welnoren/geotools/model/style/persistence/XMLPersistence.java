/*
 * Hands the ten style classes to an XStream instance so that it applies whatever XStream
 * annotations they carry when it writes or reads styles as XML. The class holds no state and
 * cannot be instantiated.
 */
package org.welnoren.geotools.model.style.persistence;

import org.welnoren.geotools.model.style.BrewerStyle;
import org.welnoren.geotools.model.style.ColorRasterStyle;
import org.welnoren.geotools.model.style.DefaultRasterStyle;
import org.welnoren.geotools.model.style.DefaultStyle;
import org.welnoren.geotools.model.style.GrayscaleRasterStyle;
import org.welnoren.geotools.model.style.LineStyle;
import org.welnoren.geotools.model.style.PointStyle;
import org.welnoren.geotools.model.style.PolygonStyle;
import org.welnoren.geotools.model.style.RasterStyle;
import org.welnoren.geotools.model.style.SLDStyle;

import com.thoughtworks.xstream.XStream;

/**
 * Registers the XStream annotations of the styles.
 */
public final class XMLPersistence {

	private XMLPersistence() {
	}

	public static void processAnnotations(XStream xstream) {
		// Call this on each XStream before it writes or reads styles, since a class left out of
		// this array keeps XStream's default mapping.
		xstream.processAnnotations(new Class<?>[] { DefaultStyle.class, PointStyle.class, LineStyle.class,
				PolygonStyle.class, BrewerStyle.class, RasterStyle.class, DefaultRasterStyle.class,
				ColorRasterStyle.class, GrayscaleRasterStyle.class, SLDStyle.class });
	}
}
