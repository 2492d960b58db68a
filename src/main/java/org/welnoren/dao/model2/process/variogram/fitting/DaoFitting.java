package org.welnoren.dao.model2.process.variogram.fitting;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethod;
import org.welnoren.model2.process.variogram.fitting.Fitting;

/**
 * A variogram fitting as saved in an XML file: the model, the nugget, the sill (nugget included)
 * and the range a1.
 */
@XStreamAlias("fitting")
public class DaoFitting implements Fitting {

	private final DaoMethod method;
	private final double nugget, sill, a1;

	public DaoFitting(DaoMethod method, double nugget, double sill, double a1) {
		this.method = method;
		this.nugget = nugget;
		this.sill = sill;
		this.a1 = a1;
	}

	public DaoMethod getMethod() {
		return method;
	}

	@Override
	public double getNugget() {
		return nugget;
	}

	@Override
	public double getSill() {
		return sill;
	}

	@Override
	public double getA1() {
		return a1;
	}
}
