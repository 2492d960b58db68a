/*
 * Builds an RInverseDistance over the R variable set through rVariable; the model then reads its
 * power from that variable's idp element.
 */
package org.welnoren.r.model2.process.interpolation.method.inverse_distance;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModelBuilder;

public class RInverseDistanceBuilder extends RModelBuilder<RInverseDistance> {

	private RInverseDistanceBuilder() {
		super(RInverseDistance::new);
	}

	public static RInverseDistanceBuilder getRInverseDistanceBuilder(REngine rEngine) {
		return new RInverseDistanceBuilder();
	}
}
