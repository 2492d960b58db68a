package org.welnoren.geotools.model.process.filter.persistence;

import com.thoughtworks.xstream.XStream;

import org.welnoren.geotools.model.process.filter.FilterProcessModel;

/**
 * Registers the persisted types of the filter process.
 */
public class XMLPersistence {

	public static void processAnnotations(XStream xstream) {
		xstream.processAnnotations(FilterProcessModel.class);
	}
}
