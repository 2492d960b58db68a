package org.welnoren.model2.style.brewer;

import java.awt.Color;

/**
 * The colour ramps of the palettes: two or three anchor colours, interpolated in between.
 */
public enum ColorRamp {
	RED_YELLOW_GREEN(new Color(204, 32, 39), new Color(250, 228, 90), new Color(34, 139, 60)),
	BLUE_YELLOW_RED(new Color(40, 96, 176), new Color(250, 228, 90), new Color(204, 32, 39)),
	YELLOW_GREEN(new Color(255, 250, 200), new Color(20, 110, 50)),
	WHITE_BLUE(new Color(235, 242, 252), new Color(16, 70, 150)),
	YELLOW_BROWN(new Color(255, 246, 190), new Color(140, 60, 10));

	private final Color[] anchors;

	ColorRamp(Color... anchors) {
		this.anchors = anchors;
	}

	public Color[] getAnchors() {
		return anchors.clone();
	}

	/**
	 * The colour at t (0 first anchor, 1 last anchor), linear between neighbouring anchors.
	 */
	public Color getColor(double t) {
		double x = Math.max(0, Math.min(1, t)) * (anchors.length - 1);
		int k = Math.min((int) x, anchors.length - 2);
		double f = x - k;
		Color a = anchors[k], b = anchors[k + 1];
		return new Color((int) Math.round(a.getRed() + f * (b.getRed() - a.getRed())),
				(int) Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
				(int) Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue())));
	}

	/**
	 * n colours spread evenly from the first anchor to the last (one class gets the middle).
	 */
	public Color[] getColors(int n) {
		Color[] colors = new Color[n];
		for (int i = 0; i < n; i++) {
			colors[i] = getColor(n == 1 ? 0.5 : (double) i / (n - 1));
		}
		return colors;
	}
}
