package org.welnoren.geotools.model.process.interpolation.envelope.persistence;

import com.thoughtworks.xstream.XStream;

import org.welnoren.geotools.model.process.interpolation.envelope.GTEnvelope;

/**
 * Registers the persisted types of the GeoTools interpolation envelope.
 */
public class XMLPersistence {

	public static void processAnnotations(XStream xstream) {
		xstream.processAnnotations(GTEnvelope.class);
	}
}
