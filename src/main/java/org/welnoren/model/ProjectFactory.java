package org.welnoren.model;

/**
 * Holds the model factory of the program.
 */
public class ProjectFactory {

	private static ModelFactory instance;

	public static ModelFactory getInstance() {
		return instance;
	}

	public static void setInstance(ModelFactory modelFactory) {
		instance = modelFactory;
	}
}
