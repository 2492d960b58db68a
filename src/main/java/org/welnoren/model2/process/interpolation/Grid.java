/*
 * Immutable grid kept as origin, cell size and counts. The bounding-box constructor derives the
 * counts, the other takes them as given, and the far edges are derived from the counts, so they
 * can lie past the box.
 */
package org.welnoren.model2.process.interpolation;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.model2.geometry.bbox.BoundingBox;

/**
 * A regular grid of square cells from a lower left corner, covering a bounding box.
 */
@XStreamAlias("interpolation_grid")
public class Grid {

	private final double minX, minY, cellSize;
	private final int columns, rows;

	public Grid(BoundingBox boundingBox, double cellSize) {
		this.minX = boundingBox.getMinX();
		this.minY = boundingBox.getMinY();
		this.cellSize = cellSize;
		this.columns = getCount(boundingBox.getMaxX() - minX, cellSize);
		this.rows = getCount(boundingBox.getMaxY() - minY, cellSize);
	}

	public Grid(double minX, double minY, double cellSize, int columns, int rows) {
		this.minX = minX;
		this.minY = minY;
		this.cellSize = cellSize;
		this.columns = columns;
		this.rows = rows;
	}

	private static int getCount(double length, double cellSize) {
		// Rounds up so the cells cover the box, with at least one cell: length 10 and cell 3 give
		// 4 columns reaching 12; length 0 gives 1.
		return Math.max(1, (int) Math.ceil(length / cellSize));
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return minX + columns * cellSize;
	}

	public double getMaxY() {
		return minY + rows * cellSize;
	}

	public double getCellSize() {
		return cellSize;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}
}
