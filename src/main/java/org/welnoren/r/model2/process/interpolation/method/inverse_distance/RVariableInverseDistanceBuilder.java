package org.welnoren.r.model2.process.interpolation.method.inverse_distance;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.RVariableBuilder;

/**
 * An inverse distance method in R, of weighting power 2.
 */
public class RVariableInverseDistanceBuilder extends RVariableBuilder {

	private RVariableInverseDistanceBuilder(REngine rEngine) {
		super(rEngine);
	}

	public static RVariableInverseDistanceBuilder getRVariableInverseDistanceBuilder(REngine rEngine) {
		return new RVariableInverseDistanceBuilder(rEngine);
	}

	@Override
	public RVariable build() {
		return RModel.assign(getREngine(), "inverse_distance", "list(method = 'idw', idp = 2)");
	}
}
