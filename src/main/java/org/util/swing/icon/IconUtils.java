package org.util.swing.icon;

import java.net.URL;

import javax.swing.ImageIcon;

public final class IconUtils {

	private IconUtils() {
	}

	/** The icon at that class path, or null when there is none. */
	public static ImageIcon getIconResource(String classpathPath) {
		URL url = IconUtils.class.getClassLoader().getResource(classpathPath);
		return url == null ? null : new ImageIcon(url);
	}
}
