package org.welnoren.spring;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.spring.BeanProvider;

/**
 * Builds the program's one application context (profile "main", components of org.welnoren and
 * the beans of WelnoRenConfiguration) and hands it to BeanProvider.
 */
public class WelnoRenApplicationContextProvider {

	private static AnnotationConfigApplicationContext applicationContext;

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
