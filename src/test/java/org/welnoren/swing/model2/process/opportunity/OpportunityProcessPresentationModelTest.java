package org.welnoren.swing.model2.process.opportunity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Range;

import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.interpolation.method.kriging.KrigingUtils;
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
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessModel;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessUtils;

class OpportunityProcessPresentationModelTest {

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

	/**
	 * 12 x 12 points 10 m apart whose values grow with x and y, placed in order or shuffled.
	 */
	private FeatureSource field(boolean shuffled) throws Exception {
		List<Double> values = new ArrayList<Double>();
		for (int index = 0; index < 144; index++)
			values.add(10 + index % 12 + index / 12 + (index * 7 % 5) / 10.0);
		if (shuffled)
			Collections.shuffle(values, new Random(3));
		double[][] points = new double[144][];
		for (int index = 0; index < 144; index++)
			points[index] = new double[] { 700000 + 10 * (index % 12), 6600000 + 10 * (index / 12), values.get(index) };
		return RTests.layer(directory, CRS.decode("EPSG:2154"), points).getFeatureSource();
	}

	/**
	 * Builds the R objects as the opportunity action does, uses the adapter and removes them as the
	 * action does.
	 */
	private static void withAdapter(FeatureSource featureSource, Consumer<OpportunityProcessAdapter> use) {
		int maxNMax = KrigingUtils.getMaxNMax(featureSource);
		Range<Double> gridRange = InterpolationUtils.getGridRange(featureSource);
		RVariable rInverseDistance = RVariableInverseDistanceBuilder.getRVariableInverseDistanceBuilder(rEngine).build();
		RInverseDistance inverseDistance = ((RInverseDistanceBuilder) RInverseDistanceBuilder.getRInverseDistanceBuilder(
				rEngine).rVariable(rInverseDistance)).build();
		RVariable rKriging = RVariableKrigingBuilder.getRVariableKrigingBuilder(rEngine).maxNMax(maxNMax).build();
		RKriging kriging = ((RKrigingBuilder) RKrigingBuilder.getRKrigingBuilder(rEngine).rVariable(rKriging)).build();
		RVariable rInterpolation = RVariableInterpolationBuilder.getRVariableInterpolationBuilder(rEngine)
				.grid(InterpolationUtils.getDefaultGrid(featureSource)).rMethod(rInverseDistance).build();
		RInterpolationModel interpolation = ((RInterpolationBuilder) RInterpolationBuilder.getRInterpolationBuilder(rEngine)
				.rVariable(rInterpolation)).build();
		ROpportunityProcessModel opportunityProcess = ROpportunityProcessUtils.getOpportunityProcess(rEngine,
				featureSource, rInterpolation);
		OpportunityProcessAdapter adapter = new OpportunityProcessPresentationModel(opportunityProcess, inverseDistance,
				kriging, gridRange, maxNMax);
		use.accept(adapter);
		adapter.release();
		opportunityProcess.remove();
		interpolation.remove();
		rInterpolation.remove();
		kriging.remove();
		rKriging.remove();
		inverseDistance.remove();
		rInverseDistance.remove();
	}

	private double index(FeatureSource featureSource) throws Exception {
		String[] index = new String[1];
		withAdapter(featureSource, adapter -> {
			adapter.getComputeAction().actionPerformed(null);
			index[0] = (String) adapter.getResultModels()[2].getValue();
		});
		return NumberFormat.getNumberInstance().parse(index[0]).doubleValue();
	}

	@Test
	void aTrendHasALargerIndexThanItsShuffledValues() throws Exception {
		assertTrue(index(field(false)) > index(field(true)));
		assertEquals(List.of(), RTests.symbols(rEngine));
	}

	@Test
	void refusesACellSizeOutOfRange() throws Exception {
		withAdapter(field(false), adapter -> {
			adapter.getCellSizeModel().setValue(1e6);
			adapter.getComputeAction().actionPerformed(null);
			assertTrue(((String) adapter.getMessageModel().getValue()).startsWith(
					WelnorenLocale.getWelnorenString("CellSizeOutOfRange.text")));
			assertEquals("", adapter.getResultModels()[2].getValue());
		});
	}
}
