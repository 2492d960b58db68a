/*
 * Creates a new R variable, prefixed fitting, holding a gstat vgm built from the method, nugget,
 * total sill and range set on the builder; RFitting later reads these values back.
 */
package org.welnoren.r.model2.process.variogram.fitting;

import org.rosuda.REngine.REngine;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.RVariableBuilder;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;

/**
 * A gstat variogram model (vgm) of a method, nugget, sill (nugget included) and range a1.
 */
public class RVariableFittingBuilder extends RVariableBuilder {

	private RMethod rMethod;
	/**
	 * Values left unset stay 0, while rMethod has no default and must be set before build.
	 */
	private double nugget, sill, a1;

	private RVariableFittingBuilder(REngine rEngine) {
		super(rEngine, "fitting");
	}

	public static RVariableFittingBuilder getRVariableFittingBuilder(REngine rEngine) {
		return new RVariableFittingBuilder(rEngine);
	}

	public RVariableFittingBuilder rMethod(RMethod rMethod) {
		this.rMethod = rMethod;
		return this;
	}

	public RVariableFittingBuilder nugget(double nugget) {
		this.nugget = nugget;
		return this;
	}

	public RVariableFittingBuilder sill(double sill) {
		this.sill = sill;
		return this;
	}

	public RVariableFittingBuilder a1(double a1) {
		this.a1 = a1;
		return this;
	}

	@Override
	protected String getCode() {
		// gstat takes the partial sill without the nugget, hence sill - nugget: with RExponential,
		// nugget 0.5, sill 2 and a1 300 this gives gstat::vgm(psill = 1.5, model = "Exp", range =
		// 300.0, nugget = 0.5).
		return String.format("gstat::vgm(psill = %s, model = %s, range = %s, nugget = %s)",
				sill - nugget, RModel.string(rMethod.getModel()), a1, nugget);
	}
}
