/*
 * Supplies the application's concrete Project, Map and Group model classes and its style, layer
 * and persistence factories. Every call builds a new object and nothing is cached, so two
 * getStyleFactory calls return two distinct factories.
 */
package org.welnoren.main.factory.model;

public class ModelFactory implements org.welnoren.model.ModelFactory {

	@Override
	public org.welnoren.model.Project createProject() {
		return new org.welnoren.main.factory.model.Project();
	}

	@Override
	public org.welnoren.model.Map createMap(String name) {
		// Map and Group have protected constructors, so outside their package and subclasses they
		// are built through this factory.
		return new org.welnoren.main.factory.model.Map(name);
	}

	@Override
	public org.welnoren.model.Group createGroup(String name) {
		return new org.welnoren.main.factory.model.Group(name);
	}

	@Override
	public org.welnoren.model.StyleFactory getStyleFactory() {
		return new org.welnoren.main.factory.model.StyleFactory();
	}

	@Override
	public org.welnoren.model.LayerFactory getLayerFactory() {
		return new org.welnoren.main.factory.model.LayerFactory();
	}

	@Override
	public org.welnoren.model.PersistenceFactory getPersistenceFactory() {
		return new org.welnoren.main.factory.model.PersistenceFactory();
	}

}
