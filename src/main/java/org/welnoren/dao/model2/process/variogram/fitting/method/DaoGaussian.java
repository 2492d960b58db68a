/*
 * Gaussian model, read from "gaussian" in XML; accept calls the visitor's DaoGaussian overload.
 */
package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("gaussian")
public class DaoGaussian extends DaoMethod {

	@Override
	void accept(DaoMethodVisitor visitor) {
		visitor.visit(this);
	}
}
