/*
 * Wraps each given bean in a PropertyAdapter bound to one named property, giving a value model per
 * bean.
 */
package org.welnoren.main.util;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.value.ValueModel;

import java.util.Arrays;

public class PropertyConverter {

	public static <T> Iterable<ValueModel> convert(final String propertyName, T... beans) {
		// Iterables.transform is lazy, so each traversal of the result creates new adapters.
		return Iterables.transform(Arrays.asList(beans),
				new Function<T, ValueModel>() {
					public ValueModel apply(T bean) {
						return new PropertyAdapter(bean, propertyName, true);
					}
				});
	}
}
