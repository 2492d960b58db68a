package org.welnoren.r.model2.process.interpolation;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.RVariableBuilder;

/**
 * An interpolation in R: list(grid = c(minX, minY, cellSize, columns, rows), method), method being
 * the name of the R variable of the method.
 */
public class RVariableInterpolationBuilder extends RVariableBuilder {

	private Grid grid;
	private RVariable rMethod;

	private RVariableInterpolationBuilder(REngine rEngine) {
		super(rEngine, "interpolation");
	}

	public static RVariableInterpolationBuilder getRVariableInterpolationBuilder(REngine rEngine) {
		return new RVariableInterpolationBuilder(rEngine);
	}

	public RVariableInterpolationBuilder grid(Grid grid) {
		this.grid = grid;
		return this;
	}

	public RVariableInterpolationBuilder rMethod(RVariable rMethod) {
		this.rMethod = rMethod;
		return this;
	}

	@Override
	protected String getCode() {
		return String.format("list(grid = %s, method = %s)", RInterpolationModel.getRGrid(grid),
				RModel.string(rMethod.getName()));
	}
}
