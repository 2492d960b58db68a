package org.welnoren.model2.process.interpolation.method.inverse_distance;

/**
 * Inverse distance weighting: the weight of a point is its distance to the power minus the
 * weighting power.
 */
public interface InverseDistance {

	double getWeightingPower();

	void setWeightingPower(double weightingPower);
}
