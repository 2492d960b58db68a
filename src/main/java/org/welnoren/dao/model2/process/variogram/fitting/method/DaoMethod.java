package org.welnoren.dao.model2.process.variogram.fitting.method;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

/**
 * The variogram model of a saved fitting. A method element without a known type is read as this
 * base type, which a {@link DaoMethodVisitor} only meets in its visit(Visitable).
 */
public class DaoMethod implements Visitable {

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof DaoMethodVisitor)
			accept((DaoMethodVisitor) visitor);
		else
			visitor.visit(this);
	}

	void accept(DaoMethodVisitor visitor) {
		visitor.visit(this);
	}
}
