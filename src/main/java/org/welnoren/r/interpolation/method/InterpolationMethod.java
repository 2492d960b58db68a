package org.welnoren.r.interpolation.method;

/**
 * A gstat method interpolating the attribute "z" of points.
 */
public interface InterpolationMethod {

	/**
	 * The R expression of the values predicted at the points of the R variable grid from the
	 * points of the R variable data (both sp objects).
	 */
	String getRCall(String data, String grid);
}
