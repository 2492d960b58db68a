package org.util.jgoodies.binding.value;

import com.jgoodies.binding.value.ValueModel;

public final class ValueModelUtils {

	private ValueModelUtils() {
	}

	/** The model's value cast to the type (ClassCastException if it is not one). */
	public static <T> T getModelValue(ValueModel valueModel, Class<T> type) {
		return type.cast(valueModel.getValue());
	}
}
