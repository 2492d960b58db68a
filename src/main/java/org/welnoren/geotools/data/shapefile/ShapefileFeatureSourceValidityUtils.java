package org.welnoren.geotools.data.shapefile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.collection.DecoratingSimpleFeatureCollection;
import org.geotools.feature.collection.DecoratingSimpleFeatureIterator;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.feature.type.Name;
import org.welnoren.data.shapefile.ShapefileAttributeNameValidityUtils;

public final class ShapefileFeatureSourceValidityUtils {

	private static final String GEOMETRY_NAME = "the_geom";

	private ShapefileFeatureSourceValidityUtils() {
	}

	/**
	 * A view of the source's features as a shapefile holds them: the geometry first, named
	 * "the_geom", then the other attributes in their order under valid names, made unique
	 * (ignoring case) by a number at their end.
	 */
	public static SimpleFeatureSource getValidShapefileFeatureSource(SimpleFeatureSource source) throws IOException {
		SimpleFeatureType schema = source.getSchema();
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName(schema.getName());
		builder.setCRS(schema.getCoordinateReferenceSystem());
		builder.add(GEOMETRY_NAME, schema.getGeometryDescriptor().getType().getBinding());
		List<String> names = new ArrayList<>(List.of(GEOMETRY_NAME));
		List<Name> sourceNames = new ArrayList<>(List.of(schema.getGeometryDescriptor().getName()));
		for (AttributeDescriptor descriptor : schema.getAttributeDescriptors())
			if (!(descriptor instanceof GeometryDescriptor)) {
				String name = getUniqueName(
						ShapefileAttributeNameValidityUtils.getValidShapefileAttributeName(descriptor.getLocalName()), names);
				names.add(name.toLowerCase());
				sourceNames.add(descriptor.getName());
				builder.add(name, descriptor.getType().getBinding());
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
						List<Object> values = new ArrayList<>();
						sourceNames.forEach(name -> values.add(feature.getAttribute(name)));
						return SimpleFeatureBuilder.build(type, values, feature.getID());
					}
				};
			}
		});
	}

	/** The name, or the first of name1, name2... (cut to 10 characters) not in the lower-case names. */
	private static String getUniqueName(String name, List<String> names) {
		String unique = name;
		for (int i = 1; names.contains(unique.toLowerCase()); i++) {
			String suffix = Integer.toString(i);
			unique = name.substring(0, Math.min(name.length(), 10 - suffix.length())) + suffix;
		}
		return unique;
	}
}
