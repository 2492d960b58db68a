/*
 * Linear variogram method: getModel gives Lin, the gstat code that vgm calls receive, and
 * getDaoMethod returns a new DaoLinear on each call.
 */
package org.welnoren.r.model2.process.variogram.fitting.method;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoLinear;

public class RLinear extends RMethod {

	@Override
	public String getModel() {
		return "Lin";
	}

	@Override
	public DaoMethod getDaoMethod() {
		return new DaoLinear();
	}

	@Override
	protected String getKey() {
		return "Linear.text";
	}
}
