/*
 * Creates a new R variable, named from the prefix inverse_distance, holding an inverse distance
 * method list. RInverseDistance then changes its idp, and RInterpolationModel.predict picks idw
 * from its method tag.
 */
package org.welnoren.r.model2.process.interpolation.method.inverse_distance;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RVariableBuilder;

/**
 * An inverse distance method in R, of weighting power 2.
 */
public class RVariableInverseDistanceBuilder extends RVariableBuilder {

	private RVariableInverseDistanceBuilder(REngine rEngine) {
		super(rEngine, "inverse_distance");
	}

	public static RVariableInverseDistanceBuilder getRVariableInverseDistanceBuilder(REngine rEngine) {
		return new RVariableInverseDistanceBuilder(rEngine);
	}

	@Override
	protected String getCode() {
		return "list(method = 'idw', idp = 2)";
	}
}
