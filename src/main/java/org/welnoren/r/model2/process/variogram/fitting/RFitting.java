package org.welnoren.r.model2.process.variogram.fitting;

import lombok.SneakyThrows;

import org.util.r.variable.RVariable;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.model2.process.variogram.fitting.Fitting;

/**
 * A gstat variogram model (a nugget and one model) in R.
 */
public class RFitting extends RModel implements Fitting {

	RFitting(RVariable rVariable) {
		super(rVariable);
	}

	/**
	 * @throws UnsupportedOperationException for a model other than the four methods
	 */
	@SneakyThrows
	public RMethod getMethod() {
		return RMethod.getRMethod(eval(String.format("as.character(%1$s$model[%1$s$model != 'Nug'][1])", getName()))
				.asString());
	}

	@Override
	public double getNugget() {
		return value("sum(%1$s$psill[%1$s$model == 'Nug'])");
	}

	@Override
	public double getSill() {
		return value("sum(%1$s$psill)");
	}

	@Override
	public double getA1() {
		return value("%1$s$range[%1$s$model != 'Nug'][1]");
	}

	private double value(String format) {
		return doubles(getREngine(), String.format(format, getName()))[0];
	}
}
