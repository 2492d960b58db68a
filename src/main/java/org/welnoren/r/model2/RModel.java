package org.welnoren.r.model2;

import lombok.SneakyThrows;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;

/**
 * A Java model over an object of the R session, held by an R variable. Built by its
 * {@link RModelBuilder}.
 */
public abstract class RModel {

	private final RVariable rVariable;

	protected RModel(RVariable rVariable) {
		this.rVariable = rVariable;
	}

	public RVariable getRVariable() {
		return rVariable;
	}

	/**
	 * The R symbol of the model.
	 */
	public String getName() {
		return rVariable.getName();
	}

	protected REngine getREngine() {
		return rVariable.getREngine();
	}

	protected REXP eval(String code) {
		return eval(getREngine(), code);
	}

	/**
	 * Removes the R object of the model.
	 */
	public void remove() {
		rVariable.remove();
	}

	/**
	 * Evaluates the R code; an R error throws IllegalStateException with R's message.
	 */
	@SneakyThrows
	public static REXP eval(REngine rEngine, String code) {
		REXP rexp = rEngine.parseAndEval("tryCatch({" + code
				+ "}, error = function(e) structure(conditionMessage(e), class = 'welnoren.error'))");
		if (rexp.inherits("welnoren.error"))
			throw new IllegalStateException(rexp.asString());
		return rexp;
	}

	@SneakyThrows
	public static double[] doubles(REngine rEngine, String code) {
		return eval(rEngine, "as.double(" + code + ")").asDoubles();
	}

	/**
	 * A new R variable, named from the prefix, holding the value of the code.
	 */
	public static RVariable assign(REngine rEngine, String prefix, String code) {
		RVariable rVariable = new RVariable(rEngine, RVariable.newName(prefix));
		eval(rEngine, rVariable.getName() + " <- " + code);
		return rVariable;
	}

	/**
	 * The R string literal of the text (non ASCII characters escaped).
	 */
	public static String string(String text) {
		StringBuilder literal = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\')
				literal.append('\\').append(c);
			else if (c < 32 || c > 126)
				literal.append(String.format("\\u%04x", (int) c));
			else
				literal.append(c);
		}
		return literal.append('"').toString();
	}
}
