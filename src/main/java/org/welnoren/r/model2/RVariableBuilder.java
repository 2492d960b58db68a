package org.welnoren.r.model2;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

/**
 * Builds a new R variable of an engine, named from the prefix, from the options given to the
 * builder.
 */
public abstract class RVariableBuilder {

	private final REngine rEngine;
	private final String prefix;

	protected RVariableBuilder(REngine rEngine, String prefix) {
		this.rEngine = rEngine;
		this.prefix = prefix;
	}

	/**
	 * The R code of the variable's value.
	 */
	protected abstract String getCode();

	public RVariable build() {
		return RModel.assign(rEngine, prefix, getCode());
	}
}
