/*
 * Visitor that picks the R method matching the kind of a stored method. Each typed visit overload
 * stores a new R method of the matching kind, and the caller reads it back with getRMethod after
 * calling accept. The generic visit for any other visitable throws UnsupportedOperationException,
 * so no method is produced for it.
 */
package org.welnoren.main.model2.process.variogram.fitting.method;

import net.sf.jga.fn.Visitable;

import org.welnoren.dao.model2.process.variogram.fitting.method.DaoExponential;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoGaussian;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoLinear;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoMethodVisitor;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoSpherical;
import org.welnoren.r.model2.process.variogram.fitting.method.RExponential;
import org.welnoren.r.model2.process.variogram.fitting.method.RGaussian;
import org.welnoren.r.model2.process.variogram.fitting.method.RLinear;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;

public class RMethodProvider implements DaoMethodVisitor {

	/**
	 * This is null until a typed visit runs. Each visit replaces the previous value, so one
	 * provider reports only the last method it visited.
	 */
	private RMethod rMethod;

	@Override
	public void visit(DaoExponential daoExponential) {
		rMethod = new RExponential();
	}

	@Override
	public void visit(DaoGaussian daoGaussian) {
		rMethod = new RGaussian();
	}

	@Override
	public void visit(DaoLinear daoLinear) {
		rMethod = new RLinear();
	}

	@Override
	public void visit(DaoSpherical daoSpherical) {
		rMethod = new RSpherical();
	}

	@Override
	public void visit(Visitable visitable) {
		throw new UnsupportedOperationException();
	}

	public RMethod getRMethod() {
		return rMethod;
	}

}
