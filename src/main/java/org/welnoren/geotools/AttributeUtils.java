package org.welnoren.geotools;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.welnoren.geotools.model2.attribute.GTAttribute;
import org.welnoren.model2.attribute.Attribute;

/**
 * The attributes of a feature type; data attributes are those other than geometries.
 */
public class AttributeUtils {

	public static List<Attribute> getDataAttributes(SimpleFeatureType type) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (AttributeDescriptor descriptor : type.getAttributeDescriptors()) {
			if (!(descriptor instanceof GeometryDescriptor)) {
				attributes.add(new GTAttribute(descriptor));
			}
		}
		return attributes;
	}

	/**
	 * True when a data attribute has a type assignable to the binding.
	 */
	public static boolean hasAttribute(SimpleFeatureSource featureSource, Class<?> binding) {
		for (Attribute attribute : getDataAttributes(featureSource.getSchema())) {
			if (binding.isAssignableFrom(attribute.getBinding())) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasDataAttribute(SimpleFeatureSource featureSource) {
		return !getDataAttributes(featureSource.getSchema()).isEmpty();
	}

	/**
	 * True when the default geometry's type is assignable to the binding.
	 */
	public static boolean hasGeometry(SimpleFeatureSource featureSource, Class<? extends Geometry> binding) {
		GeometryDescriptor descriptor = featureSource.getSchema().getGeometryDescriptor();
		return descriptor != null && binding.isAssignableFrom(descriptor.getType().getBinding());
	}
}
