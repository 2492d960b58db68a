/*
 * Visitor base for styles: a subclass overrides the visit methods for the kinds it handles and
 * leaves the rest empty.
 */
package org.welnoren.model;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.welnoren.model.style.BrewerStyle;
import org.welnoren.model.style.LineStyle;
import org.welnoren.model.style.PointStyle;
import org.welnoren.model.style.PolygonStyle;

/**
 * Visits styles by kind; the defaults do nothing.
 */
public class StyleVisitorAdapter implements Visitor {

	@Override
	public void visit(Visitable visitable) {
	}

	public void visit(BrewerStyle style) {
	}

	public void visit(LineStyle style) {
	}

	public void visit(PointStyle style) {
	}

	public void visit(PolygonStyle style) {
	}
}
