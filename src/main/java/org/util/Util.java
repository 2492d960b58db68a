package org.util;

import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;

public final class Util {

	private Util() {
	}

	/**
	 * The library's Swing parts need a display; this build loads no native library.
	 */
	public static void check() {
		if (GraphicsEnvironment.isHeadless()) {
			throw new HeadlessException("A display is needed to run the program");
		}
	}
}
