package org.util.jgoodies.binding.beans;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang3.ClassUtils;

import com.jgoodies.binding.value.ValueModel;

/**
 * Pushes the values of a {@link ValueModel} into a bean's setter. Unlike the JGoodies
 * PropertyConnector, the bean property need not be bound, nor even readable: the public setter
 * taking the value is looked up for each value (a primitive or supertype parameter is fine). A
 * null value is skipped when the setter takes a primitive.
 */
public final class PropertySender {

	private PropertySender() {
	}

	public static void connect(ValueModel source, final Object bean, String propertyName) {
		final String setterName = getSetterName(bean, propertyName);
		source.addValueChangeListener(evt -> send(bean, setterName, evt.getNewValue()));
	}

	/** Connects, then pushes the current value of the source at once. */
	public static void connectAndUpdate(ValueModel source, Object bean, String propertyName) {
		connect(source, bean, propertyName);
		send(bean, getSetterName(bean, propertyName), source.getValue());
	}

	private static String getSetterName(Object bean, String propertyName) {
		String setterName = "set" + Character.toUpperCase(propertyName.charAt(0)) + propertyName.substring(1);
		for (Method method : bean.getClass().getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
				return setterName;
			}
		}
		throw new IllegalArgumentException(String.format("%s has no public setter for property '%s'",
				bean.getClass().getName(), propertyName));
	}

	private static void send(Object bean, String setterName, Object value) {
		Method setter = findSetter(bean.getClass(), setterName, value);
		if (setter == null) {
			if (value == null) {
				return;
			}
			throw new IllegalArgumentException(String.format("%s.%s does not take a %s",
					bean.getClass().getName(), setterName, value.getClass().getName()));
		}
		setter.trySetAccessible();
		try {
			setter.invoke(bean, value);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(setterName + " failed", e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Method findSetter(Class<?> beanClass, String setterName, Object value) {
		for (Method method : beanClass.getMethods()) {
			if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
				Class<?> type = method.getParameterTypes()[0];
				if (value == null ? !type.isPrimitive() : ClassUtils.isAssignable(value.getClass(), type, true)) {
					return method;
				}
			}
		}
		return null;
	}
}
