/*
 * Linear model, read from "linear" in XML; accept calls the DaoLinear overload.
 */
package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("linear")
public class DaoLinear extends DaoMethod {

	@Override
	void accept(DaoMethodVisitor visitor) {
		visitor.visit(this);
	}
}
