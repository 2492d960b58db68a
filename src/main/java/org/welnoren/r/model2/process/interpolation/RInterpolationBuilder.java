package org.welnoren.r.model2.process.interpolation;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RInterpolationBuilder extends RModelBuilder<RInterpolationModel> {

	private RInterpolationBuilder(REngine rEngine) {
		super(rEngine);
	}

	public static RInterpolationBuilder getRInterpolationBuilder(REngine rEngine) {
		return new RInterpolationBuilder(rEngine);
	}

	@Override
	public RInterpolationModel build() {
		return new RInterpolationModel(getRVariable());
	}
}
