/*
 * Exponential variogram method: getModel gives Exp, the gstat code that vgm calls receive, and
 * getDaoMethod returns a new DaoExponential on each call.
 */
package org.welnoren.r.model2.process.variogram.fitting.method;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoExponential;

public class RExponential extends RMethod {

	@Override
	public String getModel() {
		return "Exp";
	}

	@Override
	public DaoMethod getDaoMethod() {
		return new DaoExponential();
	}

	@Override
	protected String getKey() {
		return "Exponential.text";
	}
}
