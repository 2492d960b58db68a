package org.welnoren.dao.model2.process.variogram.fitting.method;

import net.sf.jga.fn.Visitor;

/**
 * Visits the saved variogram models by kind.
 */
public interface DaoMethodVisitor extends Visitor {

	void visit(DaoExponential daoExponential);

	void visit(DaoGaussian daoGaussian);

	void visit(DaoLinear daoLinear);

	void visit(DaoSpherical daoSpherical);
}
