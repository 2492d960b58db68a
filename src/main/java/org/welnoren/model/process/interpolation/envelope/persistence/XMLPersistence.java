package org.welnoren.model.process.interpolation.envelope.persistence;

import com.thoughtworks.xstream.XStream;

import org.welnoren.model.process.interpolation.envelope.Envelope;

/**
 * Registers the persisted types of the interpolation envelope.
 */
public class XMLPersistence {

	public static void processAnnotations(XStream xstream) {
		xstream.processAnnotations(Envelope.class);
	}
}
