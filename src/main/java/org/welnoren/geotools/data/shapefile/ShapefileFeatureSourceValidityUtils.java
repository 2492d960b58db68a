/*
 * Builds a renamed view of a feature source, fit for writing as a shapefile. The new schema is
 * built once from the source schema; features are rebuilt only while the view is iterated, one at
 * a time, by copying the default geometry and then each data attribute into the new type. Feature
 * ids stay the same.
 */
package org.welnoren.geotools.data.shapefile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.collection.DecoratingSimpleFeatureCollection;
import org.geotools.feature.collection.DecoratingSimpleFeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.data.shapefile.ShapefileAttributeNameValidityUtils;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.model2.attribute.Attribute;

public final class ShapefileFeatureSourceValidityUtils {

	private ShapefileFeatureSourceValidityUtils() {
	}

	/**
	 * A view of the source's features as a shapefile holds them: the geometry first, named
	 * "the_geom", then the data attributes in their order under valid names, made unique
	 * (ignoring case) by a number at their end.
	 */
	public static SimpleFeatureSource getValidShapefileFeatureSource(SimpleFeatureSource source) throws IOException {
		SimpleFeatureType schema = source.getSchema();
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName(schema.getName());
		builder.setCRS(schema.getCoordinateReferenceSystem());
		// A schema without a default geometry throws NullPointerException here.
		builder.add(FeatureUtils.GEOMETRY, schema.getGeometryDescriptor().getType().getBinding());
		// Lower-cased names taken so far; "the_geom" is reserved, so a data attribute "THE_GEOM"
		// becomes "THE_GEOM1".
		List<String> names = new ArrayList<>(List.of(FeatureUtils.GEOMETRY));
		List<Attribute> attributes = AttributeUtils.getDataAttributes(schema);
		for (Attribute attribute : attributes) {
			String valid = ShapefileAttributeNameValidityUtils.getValidShapefileAttributeName(attribute.getName());
			String name = valid;
			// The number replaces the name's end so the total stays at 10 characters: a second
			// "population" becomes "Populatio1"; with i = 10 it keeps 8 characters plus "10".
			for (int i = 1; names.contains(name.toLowerCase()); i++)
				name = StringUtils.left(valid, 10 - String.valueOf(i).length()) + i;
			names.add(name.toLowerCase());
			// Attributes are added in list order, the same order that next() copies values in.
			builder.add(name, attribute.getBinding());
		}
		SimpleFeatureType type = builder.buildFeatureType();
		return DataUtilities.source(new DecoratingSimpleFeatureCollection(source.getFeatures()) {

			@Override
			public SimpleFeatureType getSchema() {
				return type;
			}

			@Override
			public SimpleFeatureIterator features() {
				return new DecoratingSimpleFeatureIterator(delegate.features()) {
					@Override
					public SimpleFeature next() {
						SimpleFeature feature = super.next();
						// Values must be added in the new type's order: the geometry first, then
						// the data attributes.
						SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(type);
						featureBuilder.add(feature.getDefaultGeometry());
						// Values are read under their original names and stored at the matching
						// position under the new names.
						attributes.forEach(attribute -> featureBuilder.add(feature.getAttribute(attribute.getName())));
						return featureBuilder.buildFeature(feature.getID());
					}
				};
			}
		});
	}
}
