/*
 * Builds an RFitting over the R variable set through rVariable; RFitting's constructor is
 * package-private, so other packages get one this way.
 */
package org.welnoren.r.model2.process.variogram.fitting;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RFittingBuilder extends RModelBuilder<RFitting> {

	private RFittingBuilder() {
		super(RFitting::new);
	}

	public static RFittingBuilder getRFittingBuilder(REngine rEngine) {
		return new RFittingBuilder();
	}
}
