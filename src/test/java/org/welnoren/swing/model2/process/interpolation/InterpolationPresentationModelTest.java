package org.welnoren.swing.model2.process.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.contour.convex_hull.DefaultConvexHullContour;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.interpolation.method.kriging.KrigingUtils;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.r.model2.RTests;
import org.welnoren.r.model2.process.interpolation.RInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r.model2.process.interpolation.RVariableInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RVariableInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKrigingBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RVariableKrigingBuilder;

class InterpolationPresentationModelTest {

	/**
	 * The corners and centre of a diamond and the middles of its half diagonals, all of value 5.
	 */
	private static final double[][] DIAMOND = { { 50, 0, 5 }, { 100, 50, 5 }, { 50, 100, 5 }, { 0, 50, 5 }, { 50, 50, 5 },
			{ 25, 50, 5 }, { 75, 50, 5 }, { 50, 25, 5 }, { 50, 75, 5 } };

	private static REngine rEngine;

	@TempDir
	Path directory;

	@BeforeAll
	static void startR() throws Exception {
		rEngine = RTests.startR();
	}

	@AfterAll
	static void stopR() {
		RTests.stopR();
	}

	private FeatureSource diamond() throws Exception {
		return RTests.layer(directory, CRS.decode("EPSG:2154"), DIAMOND).getFeatureSource();
	}

	/**
	 * Builds the R objects as the interpolation action does, computes by each method (kriging or
	 * not) and removes them as the action does.
	 * 
	 * @return the messages of the computings
	 */
	private static String interpolate(FeatureSource featureSource, ValueModel result, boolean... krigings) {
		int maxNMax = KrigingUtils.getMaxNMax(featureSource);
		RVariable rInverseDistance = RVariableInverseDistanceBuilder.getRVariableInverseDistanceBuilder(rEngine).build();
		RInverseDistance inverseDistance = ((RInverseDistanceBuilder) RInverseDistanceBuilder.getRInverseDistanceBuilder(
				rEngine).rVariable(rInverseDistance)).build();
		RVariable rKriging = RVariableKrigingBuilder.getRVariableKrigingBuilder(rEngine).maxNMax(maxNMax).build();
		RKriging kriging = ((RKrigingBuilder) RKrigingBuilder.getRKrigingBuilder(rEngine).rVariable(rKriging)).build();
		RVariable rInterpolation = RVariableInterpolationBuilder.getRVariableInterpolationBuilder(rEngine)
				.grid(InterpolationUtils.getDefaultGrid(featureSource)).rMethod(rInverseDistance).build();
		RInterpolationModel interpolation = ((RInterpolationBuilder) RInterpolationBuilder.getRInterpolationBuilder(rEngine)
				.rVariable(rInterpolation)).build();
		InterpolationAdapter adapter = new InterpolationPresentationModel(interpolation, featureSource, featureSource
				.getDataAttributes().get(0), new DefaultConvexHullContour(), result, inverseDistance, kriging, maxNMax);
		StringBuilder messages = new StringBuilder();
		for (boolean krigingChosen : krigings) {
			adapter.getKrigingModel().setValue(krigingChosen);
			adapter.getComputeAction().actionPerformed(null);
			messages.append(adapter.getMessageModel().getValue()).append('\n');
		}
		adapter.release();
		interpolation.remove();
		rInterpolation.remove();
		kriging.remove();
		rKriging.remove();
		inverseDistance.remove();
		rInverseDistance.remove();
		return messages.toString();
	}

	@Test
	void interpolatesAConstantInsideTheHull() throws Exception {
		ValueModel resultModel = new ValueHolder();
		interpolate(diamond(), resultModel, false);
		InterpolationResult result = (InterpolationResult) resultModel.getValue();
		Grid grid = result.getGrid();
		double[] values = result.getValues();
		assertTrue(Double.isNaN(values[0]), "top left corner, outside the hull");
		assertEquals(5, values[grid.getRows() / 2 * grid.getColumns() + grid.getColumns() / 2], 1e-9);
		for (double value : values)
			assertTrue(Double.isNaN(value) || Math.abs(value - 5) < 1e-9);
	}

	/**
	 * Kriging a constant fails (no variogram can be fitted): its objects are removed all the same.
	 */
	@Test
	void removesEveryRObject() throws Exception {
		String messages = interpolate(diamond(), new ValueHolder(), false, true);
		assertTrue(messages.endsWith(WelnorenLocale.getWelnorenString("VariogramFitFailed.text") + "\n"), messages);
		assertEquals(List.of(), RTests.symbols(rEngine));
	}

	@Test
	void coversTheBoundingBox() throws Exception {
		Grid grid = InterpolationUtils.getDefaultGrid(diamond());
		assertTrue(grid.getMinX() <= 0 && grid.getMinY() <= 0 && grid.getMaxX() >= 100 && grid.getMaxY() >= 100);
	}
}
