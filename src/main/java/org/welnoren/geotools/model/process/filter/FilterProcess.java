package org.welnoren.geotools.model.process.filter;

/**
 * Keeps the features whose value of a numeric attribute lies between a minimum and a maximum.
 */
public interface FilterProcess {

	/**
	 * The type of the attributes that can be filtered.
	 */
	Class<?> BINDING = Number.class;
}
