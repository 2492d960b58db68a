/*
 * Builds the Spring context on the first call, from WelnoRenConfiguration plus a scan of
 * org.welnoren under the "main" profile, refreshes it and hands it to BeanProvider; later calls
 * return that same context.
 */
package org.welnoren.spring;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.spring.BeanProvider;

/** The program's one application context (profile "main"), handed to BeanProvider. */
public class WelnoRenApplicationContextProvider {

	private static AnnotationConfigApplicationContext applicationContext;

	/**
	 * Synchronized so that concurrent first calls build only one context.
	 */
	public static synchronized AnnotationConfigApplicationContext getWelnoRenApplicationContext() {
		if (applicationContext == null) {
			applicationContext = new AnnotationConfigApplicationContext();
			applicationContext.getEnvironment().setActiveProfiles("main");
			applicationContext.register(WelnoRenConfiguration.class);
			applicationContext.scan("org.welnoren");
			applicationContext.refresh();
			BeanProvider.setApplicationContext(applicationContext);
		}
		return applicationContext;
	}
}
