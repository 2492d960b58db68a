package org.welnoren.model2.feature.source;

import com.google.common.collect.Iterables;

import org.welnoren.model2.attribute.Attribute;

public class FeatureSourceUtils {

	/**
	 * The data attributes whose type is assignable to the binding.
	 */
	public static Iterable<Attribute> getDataAttributesBinding(FeatureSource featureSource, Class<?> binding) {
		return Iterables.filter(featureSource.getDataAttributes(),
				attribute -> binding.isAssignableFrom(attribute.getBinding()));
	}
}
