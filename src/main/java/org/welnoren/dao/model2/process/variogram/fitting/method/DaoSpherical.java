/*
 * Spherical model, read from "spherical" in XML; accept calls the visitor's DaoSpherical overload.
 */
package org.welnoren.dao.model2.process.variogram.fitting.method;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("spherical")
public class DaoSpherical extends DaoMethod {

	@Override
	void accept(DaoMethodVisitor visitor) {
		visitor.visit(this);
	}
}
