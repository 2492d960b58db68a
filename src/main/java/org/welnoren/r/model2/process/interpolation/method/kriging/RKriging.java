package org.welnoren.r.model2.process.interpolation.method.kriging;

import org.util.r.variable.RVariable;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;

/**
 * An ordinary kriging method in R: list(method = 'krige', nmax, fitting), fitting being the name
 * of the R variogram model, or empty for a model fitted on the data.
 */
public class RKriging extends RModel {

	public RKriging(RVariable rVariable) {
		super(rVariable);
	}

	/**
	 * The number of nearest points used for each cell.
	 */
	public int getNMax() {
		return (int) doubles(getREngine(), getName() + "$nmax")[0];
	}

	public void setNMax(int nMax) {
		eval(getName() + "$nmax <- " + nMax);
	}

	/**
	 * @param fitting the variogram model, null for one fitted on the data
	 */
	public void setFitting(RFitting fitting) {
		eval(getName() + "$fitting <- " + string(fitting == null ? "" : fitting.getName()));
	}
}
