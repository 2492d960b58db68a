/*
 * Tells an XStream instance which classes carry the annotations that shape the XML of a variogram
 * fitting and of its four model kinds; call it before reading or writing that XML.
 */
package org.welnoren.r.variogram.persistence;

import com.thoughtworks.xstream.XStream;

import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoExponential;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoGaussian;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoLinear;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoSpherical;

/**
 * Registers the persisted types of the variogram fittings.
 */
public class XMLPersistence {

	public static void processAnnotations(XStream xstream) {
		// A class left out of this array has its annotations ignored by this XStream.
		xstream.processAnnotations(new Class<?>[] { DaoFitting.class, DaoExponential.class, DaoGaussian.class,
				DaoLinear.class, DaoSpherical.class });
	}
}
