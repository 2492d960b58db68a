package org.welnoren.r.model2;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

/**
 * Builds the Java model over an R variable of an engine:
 * {@code ((RXBuilder) RXBuilder.getRXBuilder(rEngine).rVariable(rVariable)).build()}.
 */
public abstract class RModelBuilder<T extends RModel> {

	private final REngine rEngine;
	private RVariable rVariable;

	protected RModelBuilder(REngine rEngine) {
		this.rEngine = rEngine;
	}

	/**
	 * @throws IllegalArgumentException when the variable is of another engine
	 */
	public RModelBuilder<T> rVariable(RVariable rVariable) {
		if (rVariable.getREngine() != rEngine)
			throw new IllegalArgumentException("The R variable " + rVariable.getName() + " is of another R engine");
		this.rVariable = rVariable;
		return this;
	}

	protected RVariable getRVariable() {
		return rVariable;
	}

	public abstract T build();
}
