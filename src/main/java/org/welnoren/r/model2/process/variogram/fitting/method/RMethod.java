package org.welnoren.r.model2.process.variogram.fitting.method;

import java.util.List;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.i18n.WelnorenLocale;

/**
 * A variogram model of gstat. Methods of the same kind are equal.
 */
public abstract class RMethod {

	public static List<RMethod> getRMethods() {
		return List.of(new RExponential(), new RGaussian(), new RLinear(), new RSpherical());
	}

	/**
	 * The method of the gstat model name.
	 * 
	 * @throws UnsupportedOperationException for another model
	 */
	public static RMethod getRMethod(String model) {
		for (RMethod rMethod : getRMethods()) {
			if (rMethod.getModel().equals(model))
				return rMethod;
		}
		throw new UnsupportedOperationException("Variogram model " + model);
	}

	/**
	 * The gstat model name.
	 */
	public abstract String getModel();

	public abstract DaoMethod getDaoMethod();

	protected abstract String getKey();

	@Override
	public String toString() {
		return WelnorenLocale.getWelnorenString(getKey());
	}

	@Override
	public boolean equals(Object object) {
		return object != null && object.getClass() == getClass();
	}

	@Override
	public int hashCode() {
		return getClass().hashCode();
	}
}
