/*
 * Fits a spherical variogram model through R on points built in memory. It checks that the fit
 * reflects a spatial trend and leaves no R symbols behind, and that a two-point layer is refused
 * with a localised message.
 */
package org.welnoren.geotools.r.model.process.variogram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.model2.RTests;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;

class VariogramProcessModelTest extends RTests {

	@TempDir
	Path directory;

	private VariogramProcessModel process(double[][] points) throws Exception {
		return new VariogramProcessModel((Featurable) layer(directory, CRS.decode("EPSG:2154"), points));
	}

	/** 10 x 10 points 10 m apart whose z is x / 10 and a little noise. */
	@Test
	void fitsTheVariogramOfATrend() throws Exception {
		// Index 23, for example, gives x 700030, y 6600020 and z 3 + (161 % 5) / 10 = 3.1, so z
		// grows with x.
		double[][] points = new double[100][];
		for (int index = 0; index < points.length; index++)
			points[index] = new double[] { 700000 + 10 * (index % 10), 6600000 + 10 * (index / 10),
					index % 10 + (index * 7 % 5) / 10.0 };
		VariogramProcessModel process = process(points);
		process.compute(process.getAttributes().get(0), new RSpherical());
		double[] semivariances = process.getVariogram()[1];
		// With z rising along x, the semivariance at the largest lag must exceed four times the
		// one at the smallest.
		assertTrue(semivariances[semivariances.length - 1] > 4 * semivariances[0]);
		assertTrue(process.getFitting().getSill() > 0);
		assertTrue(process.getFitting().getA1() > 0);
		// compute must leave no R object of its own in the session.
		assertEquals(List.of(), symbols());
	}

	@Test
	void reportsTooFewPoints() throws Exception {
		VariogramProcessModel process = process(new double[][] { { 0, 0, 1 }, { 10, 0, 2 } });
		IllegalStateException exception = assertThrows(IllegalStateException.class,
				() -> process.compute(process.getAttributes().get(0), new RSpherical()));
		assertEquals(WelnorenLocale.getWelnorenString("TooFewPoints.text"), exception.getMessage());
	}
}
