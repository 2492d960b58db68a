/*
 * Holds an immutable rectangle as four bounds and derives width and height by subtraction; XStream
 * writes it under the alias "envelope".
 */
package org.welnoren.model.process.interpolation.envelope;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The extent that the grid of an interpolation covers.
 */
@XStreamAlias("envelope")
public class Envelope {

	private final double minX, minY, maxX, maxY;

	public Envelope(double minX, double minY, double maxX, double maxY) {
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	/**
	 * With minX 2 and maxX 5, the width is 3.
	 */
	public double getWidth() {
		return maxX - minX;
	}

	public double getHeight() {
		return maxY - minY;
	}
}
