/*
 * Builds an RInterpolationModel by passing the R variable set through rVariable to its
 * constructor; the model then works on that variable's engine.
 */
package org.welnoren.r.model2.process.interpolation;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RInterpolationBuilder extends RModelBuilder<RInterpolationModel> {

	private RInterpolationBuilder() {
		super(RInterpolationModel::new);
	}

	public static RInterpolationBuilder getRInterpolationBuilder(REngine rEngine) {
		return new RInterpolationBuilder();
	}
}
