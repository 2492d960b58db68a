package org.welnoren.geotools.model.style;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.model.StyleVisitorAdapter;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("line_style")
public class LineStyle extends GeometryStyle implements org.welnoren.model.style.LineStyle {

	@Override
	public GeometryKind getGeometryKind() {
		return GeometryKind.LINE;
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof StyleVisitorAdapter)
			((StyleVisitorAdapter) visitor).visit(this);
		else
			visitor.visit(this);
	}
}
