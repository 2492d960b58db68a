/*
 * Passes the "java." prefix to the package's shared property logger.
 */
package org.util.lang.property;

import org.slf4j.Logger;

public final class JavaPropertyUtils {

	private JavaPropertyUtils() {
	}

	/** Logs the java.* system properties. */
	public static void logInfoJavaProperties(Logger logger) {
		PropertyLogging.logInfoProperties(logger, "java.");
	}
}
