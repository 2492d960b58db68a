package org.util.r.variable;

import java.util.concurrent.atomic.AtomicLong;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;

/**
 * A symbol of an R session.
 */
public class RVariable {

	private static final AtomicLong counter = new AtomicLong();

	private final REngine rEngine;
	private final String name;

	public RVariable(REngine rEngine, String name) {
		this.rEngine = rEngine;
		this.name = name;
	}

	/**
	 * A symbol no other call gave in this program: the prefix, a dot and a number.
	 */
	public static String newName(String prefix) {
		return prefix + "." + counter.incrementAndGet();
	}

	public REngine getREngine() {
		return rEngine;
	}

	public String getName() {
		return name;
	}

	/**
	 * Removes the symbol from the R session.
	 */
	public void remove() {
		try {
			rEngine.parseAndEval(String.format("suppressWarnings(rm(`%s`))", name));
		} catch (REngineException | REXPMismatchException e) {
			throw new IllegalStateException("Removing the R variable " + name + " failed", e);
		}
	}
}
