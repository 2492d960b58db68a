package org.util.swing;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;

import org.util.awt.DimensionUtils;
import org.util.awt.screen.ScreenUtils;

public final class WindowUtilities {

	private WindowUtilities() {
	}

	/** Sets the cursor on the component's window; does nothing without one. */
	public static void setCursor(Object component, int cursorType) {
		Window window = SwingUtilities.getWindowAncestor(component);
		if (window != null) {
			window.setCursor(Cursor.getPredefinedCursor(cursorType));
		}
	}

	/** Sizes the window to the ratio of the screen's bounds and centres it on that screen. */
	public static void centerWindowOnScreen(int screen, Window window, double ratio) {
		Rectangle bounds = ScreenUtils.getScreenBounds(screen);
		window.setSize(DimensionUtils.getDimension(bounds, (float) ratio));
		window.setLocation(bounds.x + (bounds.width - window.getWidth()) / 2,
				bounds.y + (bounds.height - window.getHeight()) / 2);
	}
}
