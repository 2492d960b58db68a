package org.welnoren.r.model2;

import java.util.function.Function;

import org.util.r.variable.RVariable;

/**
 * Builds the Java model over an R variable:
 * {@code RXBuilder.getRXBuilder(rEngine).rVariable(rVariable).build()}; the
 * engine is the variable's own.
 */
public abstract class RModelBuilder<T extends RModel> {

	private final Function<RVariable, T> model;
	private RVariable rVariable;

	protected RModelBuilder(Function<RVariable, T> model) {
		this.model = model;
	}

	public RModelBuilder<T> rVariable(RVariable rVariable) {
		this.rVariable = rVariable;
		return this;
	}

	public T build() {
		return model.apply(rVariable);
	}
}
