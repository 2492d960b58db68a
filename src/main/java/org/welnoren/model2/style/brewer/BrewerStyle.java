/*
 * Immutable style value pairing a colour ramp with a class count; visitors reach it through
 * accept, and two instances with the same ramp and count are equal.
 */
package org.welnoren.model2.style.brewer;

import java.util.Objects;

import net.sf.jga.fn.Visitor;

import org.welnoren.model2.style.Style;

/**
 * A palette of a layer's values: equal intervals of their range, coloured from a ramp.
 */
public final class BrewerStyle implements Style {

	private final ColorRamp colorRamp;
	private final int classNumber;

	public BrewerStyle(ColorRamp colorRamp, int classNumber) {
		this.colorRamp = colorRamp;
		this.classNumber = classNumber;
	}

	public ColorRamp getColorRamp() {
		return colorRamp;
	}

	public int getClassNumber() {
		return classNumber;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean equals(Object object) {
		// Enum constants are singletons, so == on the ramp agrees with the hash built from the
		// same two fields.
		return object instanceof BrewerStyle && colorRamp == ((BrewerStyle) object).colorRamp
				&& classNumber == ((BrewerStyle) object).classNumber;
	}

	@Override
	public int hashCode() {
		return Objects.hash(colorRamp, classNumber);
	}
}
