package org.util.jgoodies.binding.beans;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

import com.jgoodies.binding.value.ValueModel;

/**
 * Pushes the values of a {@link ValueModel} into the bean's public setter of the property, which
 * need be neither bound nor readable; a null is skipped when the setter takes a primitive.
 */
public final class PropertySender {

	private PropertySender() {
	}

	public static void connect(ValueModel source, Object bean, String propertyName) {
		source.addValueChangeListener(evt -> send(bean, propertyName, evt.getNewValue()));
	}

	/** Connects, then pushes the current value of the source at once. */
	public static void connectAndUpdate(ValueModel source, Object bean, String propertyName) {
		connect(source, bean, propertyName);
		send(bean, propertyName, source.getValue());
	}

	private static void send(Object bean, String propertyName, Object value) {
		try {
			MethodUtils.invokeMethod(bean, "set" + StringUtils.capitalize(propertyName), value);
		} catch (NoSuchMethodException e) {
			if (value != null)
				throw new IllegalArgumentException(e.getMessage(), e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
		}
	}
}
