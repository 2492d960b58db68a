/*
 * Registers the XStream annotations of both interpolation method classes on the given XStream, so
 * their alias element names are known before it reads or writes them.
 */
package org.welnoren.r.interpolation.persistence;

import com.thoughtworks.xstream.XStream;

import org.welnoren.r.interpolation.method.inversedistance.InverseDistanceMethod;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;

/**
 * Registers the persisted types of the interpolation methods.
 */
public class XMLPersistence {

	public static void processAnnotations(XStream xstream) {
		xstream.processAnnotations(InverseDistanceMethod.class);
		xstream.processAnnotations(KrigingMethod.class);
	}
}
