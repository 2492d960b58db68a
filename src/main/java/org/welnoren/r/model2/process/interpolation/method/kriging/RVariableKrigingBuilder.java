package org.welnoren.r.model2.process.interpolation.method.kriging;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RVariableBuilder;

/**
 * A kriging method in R, with the variogram fitted on the data and at most 50 neighbours (fewer
 * when maxNMax is smaller).
 */
public class RVariableKrigingBuilder extends RVariableBuilder {

	private int maxNMax = Integer.MAX_VALUE;

	private RVariableKrigingBuilder(REngine rEngine) {
		super(rEngine, "kriging");
	}

	public static RVariableKrigingBuilder getRVariableKrigingBuilder(REngine rEngine) {
		return new RVariableKrigingBuilder(rEngine);
	}

	public RVariableKrigingBuilder maxNMax(int maxNMax) {
		this.maxNMax = maxNMax;
		return this;
	}

	@Override
	protected String getCode() {
		return String.format("list(method = 'krige', nmax = %d, fitting = '')", Math.max(1, Math.min(50, maxNMax)));
	}
}
