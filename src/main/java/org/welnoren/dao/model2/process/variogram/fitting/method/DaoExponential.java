package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import net.sf.jga.fn.Visitor;

@XStreamAlias("exponential")
public class DaoExponential extends DaoMethod {

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof DaoMethodVisitor) {
			((DaoMethodVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
