/*
 * Gaussian variogram method: getModel gives Gau, the gstat code that vgm calls receive, and
 * getDaoMethod returns a new DaoGaussian on each call.
 */
package org.welnoren.r.model2.process.variogram.fitting.method;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoGaussian;

public class RGaussian extends RMethod {

	@Override
	public String getModel() {
		return "Gau";
	}

	@Override
	public DaoMethod getDaoMethod() {
		return new DaoGaussian();
	}

	@Override
	protected String getKey() {
		return "Gaussian.text";
	}
}
