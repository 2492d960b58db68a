package org.welnoren.model2.process.interpolation.result;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.model2.process.interpolation.Grid;

/**
 * The values interpolated on a grid, row by row from the top row; NaN where there is none.
 */
@XStreamAlias("interpolation_result")
public class InterpolationResult {

	private final Grid grid;
	private final double[] values;

	public InterpolationResult(Grid grid, double[] values) {
		this.grid = grid;
		this.values = values;
	}

	public Grid getGrid() {
		return grid;
	}

	public double[] getValues() {
		return values;
	}
}
