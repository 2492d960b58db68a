/*
 * Builds an RKriging over the R variable set through rVariable, whose nmax and fitting elements it
 * then reads or writes.
 */
package org.welnoren.r.model2.process.interpolation.method.kriging;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RKrigingBuilder extends RModelBuilder<RKriging> {

	private RKrigingBuilder() {
		super(RKriging::new);
	}

	public static RKrigingBuilder getRKrigingBuilder(REngine rEngine) {
		return new RKrigingBuilder();
	}
}
