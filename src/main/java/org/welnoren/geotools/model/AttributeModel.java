package org.welnoren.geotools.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Objects;

/**
 * The attribute of a layer's features that a process works on, stored by name.
 */
@XStreamAlias("attribute_model")
public class AttributeModel {

	private final String name;

	public AttributeModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof AttributeModel && Objects.equals(name, ((AttributeModel) object).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}

	@Override
	public String toString() {
		return name;
	}
}
