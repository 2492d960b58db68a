/*
 * Tests InterpolationPresentationModel, the adapter that runs an interpolation through R objects
 * supplied by RTests.withRObjects and writes the result into a ValueModel. Nine points of value 5
 * in a diamond are interpolated by inverse distance or kriging. The tests check a constant result
 * inside the convex hull with NaN outside, that every R object is gone after release even when
 * kriging fails, and that the default grid covers the points' bounding box.
 */
package org.welnoren.swing.model2.process.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.contour.convex_hull.DefaultConvexHullContour;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.r.model2.RTests;

class InterpolationPresentationModelTest extends RTests {

	/** The corners and centre of a diamond and the middles of its half diagonals, all of value 5. */
	private static final double[][] DIAMOND = { { 50, 0, 5 }, { 100, 50, 5 }, { 50, 100, 5 }, { 0, 50, 5 }, { 50, 50, 5 },
			{ 25, 50, 5 }, { 75, 50, 5 }, { 50, 25, 5 }, { 50, 75, 5 } };

	@TempDir
	Path directory;

	private FeatureSource diamond() throws Exception {
		return layer(directory, CRS.decode("EPSG:2154"), DIAMOND).getFeatureSource();
	}

	/** Computes by each method (kriging or not) with the action's R objects; returns the messages. */
	private static String interpolate(FeatureSource featureSource, ValueModel result, boolean... krigings) {
		StringBuilder messages = new StringBuilder();
		// The lambda receives the R objects; the adapter is built from them on the first data
		// attribute and a convex hull contour.
		withRObjects(featureSource, r -> {
			InterpolationAdapter adapter = new InterpolationPresentationModel(r.interpolation(), featureSource,
					featureSource.getDataAttributes().get(0), new DefaultConvexHullContour(), result, r.inverseDistance(),
					r.kriging(), r.maxNMax());
			// Each flag selects kriging or not, runs the compute action and appends its message.
			// Several runs can therefore share one adapter.
			for (boolean krigingChosen : krigings) {
				adapter.getKrigingModel().setValue(krigingChosen);
				adapter.getComputeAction().actionPerformed(null);
				messages.append(adapter.getMessageModel().getValue()).append('\n');
			}
			// release is called after every run, so the test below can check that no R symbol is
			// left.
			adapter.release();
		});
		return messages.toString();
	}

	@Test
	void interpolatesAConstantInsideTheHull() throws Exception {
		ValueModel resultModel = new ValueHolder();
		interpolate(diamond(), resultModel, false);
		InterpolationResult result = (InterpolationResult) resultModel.getValue();
		Grid grid = result.getGrid();
		double[] values = result.getValues();
		// Index 0 is the top left cell, a corner of the bounding box outside the diamond.
		assertTrue(Double.isNaN(values[0]), "top left corner, outside the hull");
		// The middle cell is at row rows / 2 and column columns / 2, and holds the constant 5.
		assertEquals(5, values[grid.getRows() / 2 * grid.getColumns() + grid.getColumns() / 2], 1e-9);
		for (double value : values)
			assertTrue(Double.isNaN(value) || Math.abs(value - 5) < 1e-9);
	}

	/** Kriging a constant fails (no variogram can be fitted): its objects are removed all the same. */
	@Test
	void removesEveryRObject() throws Exception {
		// Inverse distance runs first, then kriging; only the last message is checked.
		String messages = interpolate(diamond(), new ValueHolder(), false, true);
		assertTrue(messages.endsWith(WelnorenLocale.getWelnorenString("VariogramFitFailed.text") + "\n"), messages);
		// symbols() lists the R objects still defined, and none may remain.
		assertEquals(List.of(), symbols());
	}

	@Test
	void coversTheBoundingBox() throws Exception {
		Grid grid = InterpolationUtils.getDefaultGrid(diamond());
		// The diamond spans 0 to 100 on both axes, so the grid must reach at least those bounds.
		assertTrue(grid.getMinX() <= 0 && grid.getMinY() <= 0 && grid.getMaxX() >= 100 && grid.getMaxY() >= 100);
	}
}
