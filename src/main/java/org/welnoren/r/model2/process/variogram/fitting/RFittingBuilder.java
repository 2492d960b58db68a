package org.welnoren.r.model2.process.variogram.fitting;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RFittingBuilder extends RModelBuilder<RFitting> {

	private RFittingBuilder(REngine rEngine) {
		super(rEngine);
	}

	public static RFittingBuilder getRFittingBuilder(REngine rEngine) {
		return new RFittingBuilder(rEngine);
	}

	@Override
	public RFitting build() {
		return new RFitting(getRVariable());
	}
}
