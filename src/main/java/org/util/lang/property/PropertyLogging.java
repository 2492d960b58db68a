package org.util.lang.property;

import java.util.Properties;
import java.util.TreeSet;

import org.slf4j.Logger;

final class PropertyLogging {

	private PropertyLogging() {
	}

	/** Logs the system properties whose name starts with the prefix, sorted by name. */
	static void logInfoProperties(Logger logger, String prefix) {
		Properties properties = System.getProperties();
		for (String name : new TreeSet<String>(properties.stringPropertyNames())) {
			if (name.startsWith(prefix)) {
				logger.info("{} = {}", name, properties.getProperty(name));
			}
		}
	}
}
