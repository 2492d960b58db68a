package org.welnoren.geotools.model2.attribute;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.opengis.feature.type.AttributeDescriptor;
import org.welnoren.model2.attribute.Attribute;

/**
 * An attribute of a GeoTools feature type; equal to the attributes of the same name and binding.
 */
@Getter
@EqualsAndHashCode
public class GTAttribute implements Attribute {

	private final String name;
	private final Class<?> binding;

	public GTAttribute(AttributeDescriptor descriptor) {
		name = descriptor.getLocalName();
		binding = descriptor.getType().getBinding();
	}

	@Override
	public String toString() {
		return name;
	}
}
