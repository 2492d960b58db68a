package org.welnoren.geotools.model2.attribute;

import java.util.Objects;

import org.opengis.feature.type.AttributeDescriptor;
import org.welnoren.model2.attribute.Attribute;

/**
 * An attribute of a GeoTools feature type; equal to the attributes of the same name and binding.
 */
public class GTAttribute implements Attribute {

	private final String name;
	private final Class<?> binding;

	public GTAttribute(AttributeDescriptor descriptor) {
		name = descriptor.getLocalName();
		binding = descriptor.getType().getBinding();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Class<?> getBinding() {
		return binding;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof GTAttribute && name.equals(((GTAttribute) object).name)
				&& binding.equals(((GTAttribute) object).binding);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, binding);
	}

	@Override
	public String toString() {
		return name;
	}
}
