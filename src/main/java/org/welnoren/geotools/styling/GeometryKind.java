package org.welnoren.geotools.styling;

import java.awt.Color;

import org.geotools.styling.Mark;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.Symbolizer;
import org.locationtech.jts.geom.Lineal;
import org.locationtech.jts.geom.Polygonal;
import org.opengis.feature.type.FeatureType;
import org.opengis.feature.type.GeometryDescriptor;

/**
 * The kind of geometry a feature style draws, each with its symbolizer.
 */
public enum GeometryKind {
	POINT, LINE, POLYGON;

	/**
	 * Lines for lineal geometries, polygons for polygonal ones, else points.
	 */
	public static GeometryKind of(FeatureType featureType) {
		GeometryDescriptor descriptor = featureType.getGeometryDescriptor();
		Class<?> binding = descriptor == null ? Object.class : descriptor.getType().getBinding();
		return Lineal.class.isAssignableFrom(binding) ? LINE
				: Polygonal.class.isAssignableFrom(binding) ? POLYGON : POINT;
	}

	/**
	 * A circle of the size for points, a stroke for lines (the fill is not used), a filled and
	 * stroked area for polygons.
	 */
	public Symbolizer createSymbolizer(Color fill, Color stroke, double width, double size) {
		StyleBuilder builder = Styles.BUILDER;
		switch (this) {
		case LINE:
			return builder.createLineSymbolizer(stroke, width);
		case POLYGON:
			return builder.createPolygonSymbolizer(fill, stroke, width);
		default:
			Mark mark = builder.createMark(StyleBuilder.MARK_CIRCLE, fill, stroke, width);
			return builder.createPointSymbolizer(builder.createGraphic(null, mark, null, 1, size, 0));
		}
	}
}
