package org.welnoren.geotools.crs.persistence;

import com.thoughtworks.xstream.XStream;

public class XMLPersistence {

	/**
	 * Reads and writes every coordinate reference system through CRSConverter.
	 */
	public static void processAnnotations(XStream xstream) {
		xstream.registerConverter(new CRSConverter());
	}
}
