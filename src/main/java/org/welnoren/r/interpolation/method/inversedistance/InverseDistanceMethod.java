/*
 * Keeps the inverse distance power, 2 unless set, and writes it into a gstat idw call in R;
 * XStream persists it under its alias.
 */
package org.welnoren.r.interpolation.method.inversedistance;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.interpolation.method.InterpolationMethod;

/**
 * Inverse distance weighting (gstat idw) with a power of the distance.
 */
@XStreamAlias("inverse_distance_method")
public class InverseDistanceMethod implements InterpolationMethod {

	private double power = 2;

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	@Override
	public String getRCall(String data, String grid) {
		// With power 2 and variables d and g, this gives gstat::idw(z ~ 1, d, g, idp = 2.0,
		// debug.level = 0), since %s prints the double as Java does.
		return String.format("gstat::idw(z ~ 1, %s, %s, idp = %s, debug.level = 0)", data, grid, power);
	}

	@Override
	public String toString() {
		return WelnorenLocale.getWelnorenString("InverseDistance.text");
	}
}
