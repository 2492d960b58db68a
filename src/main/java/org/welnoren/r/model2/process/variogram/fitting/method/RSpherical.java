/*
 * The spherical variogram model: gstat's "Sph", saved as a DaoSpherical and labeled by the locale
 * string of its key.
 */
package org.welnoren.r.model2.process.variogram.fitting.method;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoSpherical;

public class RSpherical extends RMethod {

	@Override
	public String getModel() {
		return "Sph";
	}

	@Override
	public DaoMethod getDaoMethod() {
		return new DaoSpherical();
	}

	@Override
	protected String getKey() {
		return "Spherical.text";
	}
}
