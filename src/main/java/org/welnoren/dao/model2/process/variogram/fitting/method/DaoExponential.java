/*
 * Exponential model, read from "exponential" in XML; accept calls the visitor's DaoExponential
 * overload.
 */
package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("exponential")
public class DaoExponential extends DaoMethod {

	@Override
	void accept(DaoMethodVisitor visitor) {
		visitor.visit(this);
	}
}
