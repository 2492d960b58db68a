package org.welnoren.geotools.model.style;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.model.StyleVisitorAdapter;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("polygon_style")
public class PolygonStyle extends GeometryStyle implements org.welnoren.model.style.PolygonStyle {

	@Override
	public GeometryKind getGeometryKind() {
		return GeometryKind.POLYGON;
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof StyleVisitorAdapter)
			((StyleVisitorAdapter) visitor).visit(this);
		else
			visitor.visit(this);
	}
}
