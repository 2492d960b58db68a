package org.welnoren.model.process.interpolation;

/**
 * Interpolation of a numeric attribute of points.
 */
public interface InterpolationProcess {

	/**
	 * The type of the attributes that can be interpolated.
	 */
	Class<?> BINDING = Number.class;
}
