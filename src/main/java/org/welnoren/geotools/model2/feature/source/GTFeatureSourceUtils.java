package org.welnoren.geotools.model2.feature.source;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.FeatureSource;

public class GTFeatureSourceUtils {

	/**
	 * The source itself when it is a GTFeatureSource, else a copy of its features (which must be
	 * simple features) with its name, coordinate system and data attributes.
	 */
	public static GTFeatureSource getGtFeatureSource(FeatureSource featureSource) {
		if (featureSource instanceof GTFeatureSource) {
			return (GTFeatureSource) featureSource;
		}
		List<SimpleFeature> features = new ArrayList<SimpleFeature>();
		for (Object feature : featureSource.getFeatures()) {
			features.add((SimpleFeature) feature);
		}
		SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
		typeBuilder.setName(featureSource.getName());
		typeBuilder.setCRS(CoordinateReferenceSystemUtils.getCoordinateReferenceSystem(featureSource));
		typeBuilder.add(FeatureUtils.GEOMETRY, features.isEmpty() ? Geometry.class
				: features.get(0).getDefaultGeometry().getClass());
		for (Attribute attribute : featureSource.getDataAttributes()) {
			typeBuilder.add(attribute.getName(), attribute.getBinding());
		}
		SimpleFeatureType type = typeBuilder.buildFeatureType();
		List<SimpleFeature> copies = new ArrayList<SimpleFeature>();
		for (SimpleFeature feature : features) {
			SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
			builder.add(feature.getDefaultGeometry());
			for (Attribute attribute : featureSource.getDataAttributes()) {
				builder.add(feature.getAttribute(attribute.getName()));
			}
			copies.add(builder.buildFeature(feature.getID()));
		}
		return new GTFeatureSource(new CollectionFeatureSource(new ListFeatureCollection(type, copies)));
	}
}
