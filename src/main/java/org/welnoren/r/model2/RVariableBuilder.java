package org.welnoren.r.model2;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

/**
 * Builds a new R variable of an engine from the options given to the builder.
 */
public abstract class RVariableBuilder {

	private final REngine rEngine;

	protected RVariableBuilder(REngine rEngine) {
		this.rEngine = rEngine;
	}

	protected REngine getREngine() {
		return rEngine;
	}

	public abstract RVariable build();
}
