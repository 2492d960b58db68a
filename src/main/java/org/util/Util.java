package org.util;

/**
 * Run-time checks of the utility library. This build loads no native library, so only the Java
 * version is checked.
 */
public final class Util {

	private static final int MINIMUM_JAVA_VERSION = 17;

	private Util() {
	}

	public static void check() throws Exception {
		int version = Runtime.version().feature();
		if (version < MINIMUM_JAVA_VERSION) {
			throw new Exception(String.format("Java %d or later is required, this is Java %d (%s)",
					MINIMUM_JAVA_VERSION, version, System.getProperty("java.home")));
		}
	}
}
