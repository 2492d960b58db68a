/*
 * Reads and writes the idp element of the R list describing an inverse distance method, and each
 * access evaluates R code on the variable's engine.
 */
package org.welnoren.r.model2.process.interpolation.method.inverse_distance;

import org.util.r.variable.RVariable;
import org.welnoren.model2.process.interpolation.method.inverse_distance.InverseDistance;
import org.welnoren.r.model2.RModel;

/**
 * An inverse distance method in R: list(method = 'idw', idp).
 */
public class RInverseDistance extends RModel implements InverseDistance {

	public RInverseDistance(RVariable rVariable) {
		super(rVariable);
	}

	@Override
	public double getWeightingPower() {
		return doubles(getREngine(), getName() + "$idp")[0];
	}

	@Override
	public void setWeightingPower(double weightingPower) {
		// The power is joined into the code as Java prints it, so 2.5 gives name$idp <- 2.5.
		eval(getName() + "$idp <- " + weightingPower);
	}
}
