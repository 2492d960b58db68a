/*
 * Hands out a new XMLPersistence for each request for XML persistence.
 */
package org.welnoren.main.factory.model;

import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.model.persistence.Persistence;

public class PersistenceFactory implements org.welnoren.model.PersistenceFactory {

	@Override
	public Persistence createXMLPersistence() {
		return new XMLPersistence();
	}

}
