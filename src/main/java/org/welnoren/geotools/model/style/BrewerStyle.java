package org.welnoren.geotools.model.style;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.styling.Styles;
import org.welnoren.model.StyleVisitorAdapter;
import org.welnoren.model2.style.brewer.ColorRamp;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A palette of one attribute: numeric classes between limits, or one class per text value, coloured
 * from a ramp.
 */
@XStreamAlias("brewer_style")
public class BrewerStyle extends AbstractFeatureStyle implements org.welnoren.model.style.BrewerStyle {

	private String attribute;
	private ColorRamp colorRamp = ColorRamp.RED_YELLOW_GREEN;
	/** The class limits of a numeric attribute (one more than the classes), else null. */
	private double[] limits;
	/** The values of a text attribute, else null. */
	private String[] values;

	public String getAttribute() {
		return attribute;
	}

	public ColorRamp getColorRamp() {
		return colorRamp;
	}

	public void setColorRamp(ColorRamp colorRamp) {
		this.colorRamp = colorRamp;
		reset();
	}

	public double[] getLimits() {
		return limits == null ? null : limits.clone();
	}

	/**
	 * Classes of a numeric attribute between the limits.
	 */
	public void setLimits(String attribute, double[] limits) {
		this.attribute = attribute;
		this.limits = limits.clone();
		this.values = null;
		reset();
	}

	/**
	 * One class per value of a text attribute.
	 */
	public void setValues(String attribute, String[] values) {
		this.attribute = attribute;
		this.values = values.clone();
		this.limits = null;
		reset();
	}

	public int getClassNumber() {
		return limits != null ? limits.length - 1 : values != null ? values.length : 0;
	}

	@Override
	protected org.geotools.styling.Style createStyle() {
		return limits != null ? Styles.palette(getGeometryKind(), attribute, limits, colorRamp.getColors(getClassNumber()))
				: Styles.palette(getGeometryKind(), attribute, values == null ? new String[0] : values,
						colorRamp.getColors(getClassNumber()));
	}

	@Override
	protected Object[] getParameters() {
		return new Object[] { attribute, colorRamp, limits, values };
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof StyleVisitorAdapter)
			((StyleVisitorAdapter) visitor).visit(this);
		else
			visitor.visit(this);
	}
}
