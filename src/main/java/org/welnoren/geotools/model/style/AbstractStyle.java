package org.welnoren.geotools.model.style;

import java.util.Arrays;
import java.util.Objects;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.model.Stylable;

/**
 * A style of the model drawn through a GeoTools style, built from its parameters when first asked
 * for (after a change of parameters, a clone or a reading). Styles are equal when of the same
 * class with equal parameters.
 */
public abstract class AbstractStyle implements org.welnoren.model.Style, Stylable, Cloneable {

	private transient org.geotools.styling.Style style;

	@Override
	public org.geotools.styling.Style getStyle() {
		if (style == null)
			style = createStyle();
		return style;
	}

	protected abstract org.geotools.styling.Style createStyle();

	/**
	 * The parameters compared by equals (arrays are compared by content).
	 */
	protected abstract Object[] getParameters();

	/**
	 * Drops the GeoTools style, rebuilt at the next getStyle.
	 */
	protected void reset() {
		style = null;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public Object clone() {
		try {
			AbstractStyle clone = (AbstractStyle) super.clone();
			clone.reset();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object object) {
		return object != null && object.getClass() == getClass()
				&& Arrays.deepEquals(getParameters(), ((AbstractStyle) object).getParameters());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass().getName(), Arrays.deepHashCode(getParameters()));
	}
}
