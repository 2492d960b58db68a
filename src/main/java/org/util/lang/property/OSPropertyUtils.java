/*
 * Passes the "os." prefix to the package's shared property logger.
 */
package org.util.lang.property;

import org.slf4j.Logger;

public final class OSPropertyUtils {

	private OSPropertyUtils() {
	}

	/** Logs the os.* system properties. */
	public static void logInfoOSProperties(Logger logger) {
		PropertyLogging.logInfoProperties(logger, "os.");
	}
}
