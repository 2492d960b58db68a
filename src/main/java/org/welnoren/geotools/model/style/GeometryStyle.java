/*
 * Holds the fill and stroke colours, stroke width and point size of a geometry style, and builds a
 * GeoTools style from the symbolizer of the kind fixed by the subclass. Each setter calls reset,
 * so the next getStyle rebuilds the style. The colours are kept as ARGB ints, and these ints are
 * what equals and hashCode compare.
 */
package org.welnoren.geotools.model.style;

import java.awt.Color;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.geotools.styling.Styles;
import org.welnoren.model.StyleVisitorAdapter;

/**
 * A style of the kind of geometry of its class (LineStyle, PolygonStyle, PointStyle): fill colour
 * (points, polygons), stroke colour and width, point size.
 */
public abstract class GeometryStyle extends AbstractFeatureStyle {

	public static final Color DEFAULT_FILL = new Color(51, 102, 204);
	public static final Color DEFAULT_STROKE = Color.DARK_GRAY;
	public static final double DEFAULT_WIDTH = 1;
	public static final double DEFAULT_SIZE = 6;

	/**
	 * Stored as an ARGB int; getFillColor rebuilds a Color with alpha, so transparency survives a
	 * round trip.
	 */
	private int fillColor = DEFAULT_FILL.getRGB();
	private int strokeColor = DEFAULT_STROKE.getRGB();
	private double strokeWidth = DEFAULT_WIDTH;
	private double size = DEFAULT_SIZE;

	/**
	 * The subclass fixes the kind, so applying the style to a layer of another geometry kind does
	 * not change how it draws.
	 */
	@Override
	public GeometryKind getGeometryKind() {
		return this instanceof LineStyle ? GeometryKind.LINE
				: this instanceof PolygonStyle ? GeometryKind.POLYGON : GeometryKind.POINT;
	}

	@Override
	public void accept(Visitor visitor) {
		// Visitors other than StyleVisitorAdapter get the generic visit; an adapter gets the
		// overload for the concrete class.
		if (!(visitor instanceof StyleVisitorAdapter))
			super.accept(visitor);
		else if (this instanceof LineStyle)
			((StyleVisitorAdapter) visitor).visit((LineStyle) this);
		else if (this instanceof PolygonStyle)
			((StyleVisitorAdapter) visitor).visit((PolygonStyle) this);
		else
			((StyleVisitorAdapter) visitor).visit((PointStyle) this);
	}

	public Color getFillColor() {
		return new Color(fillColor, true);
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor.getRGB();
		reset();
	}

	public Color getStrokeColor() {
		return new Color(strokeColor, true);
	}

	public void setStrokeColor(Color strokeColor) {
		this.strokeColor = strokeColor.getRGB();
		reset();
	}

	public double getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(double strokeWidth) {
		this.strokeWidth = strokeWidth;
		reset();
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
		reset();
	}

	@Override
	protected org.geotools.styling.Style createStyle() {
		return Styles.style(getGeometryKind().createSymbolizer(getFillColor(), getStrokeColor(), strokeWidth, size));
	}

	@Override
	protected Object[] getParameters() {
		return new Object[] { fillColor, strokeColor, strokeWidth, size };
	}
}
