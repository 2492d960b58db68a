/*
 * Reduces a GeoTools feature source to a new in-memory source holding a single feature: the convex
 * hull of the default geometries of all the source's features. The constructor builds that source
 * through getConvexHull and hands it to GTFeatureSource, so the result behaves like any other
 * feature source. It is named after the original with "_convex_hull" appended and kept in the
 * original's coordinate reference system.
 */
package org.welnoren.geotools.model2.contour.convex_hull;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;

/**
 * The convex hull of the features of a GeoTools source: one feature without attributes, in the
 * source's coordinate reference system.
 */
public class GTConvexHullFeatureSource extends GTFeatureSource {

	public GTConvexHullFeatureSource(SimpleFeatureSource simpleFeatureSource) {
		super(getConvexHull(simpleFeatureSource));
	}

	/**
	 * Lets the IOException from getFeatures propagate without a throws clause, so the constructor
	 * declares none.
	 */
	@SneakyThrows
	private static SimpleFeatureSource getConvexHull(SimpleFeatureSource simpleFeatureSource) {
		List<Geometry> geometries = new ArrayList<Geometry>();
		// Try-with-resources closes the iterator even when reading a feature fails.
		try (SimpleFeatureIterator features = simpleFeatureSource.getFeatures().features()) {
			while (features.hasNext())
				geometries.add((Geometry) features.next().getDefaultGeometry());
		}
		SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
		typeBuilder.setName(simpleFeatureSource.getName().getLocalPart() + "_convex_hull");
		typeBuilder.setCRS(simpleFeatureSource.getSchema().getCoordinateReferenceSystem());
		// The geometry is the only attribute, so the hull feature carries none of the source's
		// data attributes.
		typeBuilder.add(FeatureUtils.GEOMETRY, Geometry.class);
		SimpleFeatureType type = typeBuilder.buildFeatureType();
		// buildGeometry merges all geometries into one, and its convex hull is a polygon, or a
		// line or point when the points are collinear or coincide; the null id lets the builder
		// generate one.
		return DataUtilities.source(SimpleFeatureBuilder.build(type,
				new Object[] { new GeometryFactory().buildGeometry(geometries).convexHull() }, null));
	}
}
