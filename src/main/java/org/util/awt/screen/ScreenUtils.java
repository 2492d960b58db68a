package org.util.awt.screen;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public final class ScreenUtils {

	private ScreenUtils() {
	}

	/** Bounds of the screen of that index, or of the default screen when out of range. */
	public static Rectangle getScreenBounds(int screen) {
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = environment.getScreenDevices();
		GraphicsDevice device = screen >= 0 && screen < devices.length ? devices[screen]
				: environment.getDefaultScreenDevice();
		return device.getDefaultConfiguration().getBounds();
	}
}
