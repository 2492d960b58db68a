/*
 * Passes the "user." prefix to the package's shared property logger.
 */
package org.util.lang.property;

import org.slf4j.Logger;

public final class UserPropertyUtils {

	private UserPropertyUtils() {
	}

	/** Logs the user.* system properties. */
	public static void logInfoUserProperties(Logger logger) {
		PropertyLogging.logInfoProperties(logger, "user.");
	}
}
