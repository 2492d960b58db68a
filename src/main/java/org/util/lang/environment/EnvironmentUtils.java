package org.util.lang.environment;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;

public final class EnvironmentUtils {

	private EnvironmentUtils() {
	}

	/** Logs the environment variables about Java (names holding JAVA, JDK, JRE or CLASSPATH). */
	public static void logInfoJavaEnvironment(Logger logger, Map<String, String> environment) {
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(environment).entrySet()) {
			if (entry.getKey().toUpperCase(Locale.ROOT).matches(".*(JAVA|JDK|JRE|CLASSPATH).*")) {
				logger.info("{} = {}", entry.getKey(), entry.getValue());
			}
		}
	}
}
