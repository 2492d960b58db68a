/*
 * Creates projects, maps and groups, and hands out the style, layer and persistence factories.
 */
package org.welnoren.model;

public interface ModelFactory {

	Project createProject();

	Map createMap(String name);

	Group createGroup(String name);

	StyleFactory getStyleFactory();

	LayerFactory getLayerFactory();

	PersistenceFactory getPersistenceFactory();
}
