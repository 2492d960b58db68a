package org.util.awt;

import java.awt.Dimension;
import java.awt.Rectangle;

public final class DimensionUtils {

	private DimensionUtils() {
	}

	/** The bounds' size times the ratio, rounded. */
	public static Dimension getDimension(Rectangle bounds, float ratio) {
		return new Dimension(Math.round(bounds.width * ratio), Math.round(bounds.height * ratio));
	}
}
