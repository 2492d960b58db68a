package org.util.spring;

import org.springframework.context.ApplicationContext;

/**
 * Static access to the beans of the program's application context, for code that Spring does not
 * create.
 */
public final class BeanProvider {

	private static ApplicationContext applicationContext;

	private BeanProvider() {
	}

	public static void setApplicationContext(ApplicationContext applicationContext) {
		BeanProvider.applicationContext = applicationContext;
	}

	public static <T> T getBean(String name, Class<T> type) {
		return getApplicationContext().getBean(name, type);
	}

	/** The bean built with these constructor or factory method arguments. */
	public static <T> T getBean(String name, Class<T> type, Object... args) {
		return type.cast(getApplicationContext().getBean(name, args));
	}

	private static ApplicationContext getApplicationContext() {
		if (applicationContext == null)
			throw new IllegalStateException("BeanProvider has no application context");
		return applicationContext;
	}
}
