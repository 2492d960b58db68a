package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import net.sf.jga.fn.Visitor;

@XStreamAlias("gaussian")
public class DaoGaussian extends DaoMethod {

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof DaoMethodVisitor) {
			((DaoMethodVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
