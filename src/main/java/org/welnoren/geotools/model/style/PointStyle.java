package org.welnoren.geotools.model.style;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.model.StyleVisitorAdapter;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("point_style")
public class PointStyle extends GeometryStyle implements org.welnoren.model.style.PointStyle {

	@Override
	public GeometryKind getGeometryKind() {
		return GeometryKind.POINT;
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof StyleVisitorAdapter)
			((StyleVisitorAdapter) visitor).visit(this);
		else
			visitor.visit(this);
	}
}
