/*
 * Creates the XML persistence of the model.
 */
package org.welnoren.model;

import org.welnoren.model.persistence.Persistence;

public interface PersistenceFactory {

	Persistence createXMLPersistence();
}
