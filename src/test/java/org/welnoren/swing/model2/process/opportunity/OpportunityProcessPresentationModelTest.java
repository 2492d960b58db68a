/*
 * Runs the opportunity presentation model against R and checks the third result model, which is
 * read as a formatted number. field builds a 12 by 12 layer of points whose values rise along x
 * and y, either in grid order or shuffled. withAdapter builds an adapter over the R opportunity
 * model, hands it to the test, then releases the adapter and removes the model. One test expects
 * the ordered field to score higher than the same values shuffled. The other sets an oversized
 * cell size and expects a localized message and an empty result.
 */
package org.welnoren.swing.model2.process.opportunity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.r.model2.RTests;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessModel;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessUtils;

class OpportunityProcessPresentationModelTest extends RTests {

	@TempDir
	Path directory;

	/** 12 x 12 points 10 m apart whose values grow with x and y, placed in order or shuffled. */
	private FeatureSource field(boolean shuffled) throws Exception {
		List<Double> values = new ArrayList<Double>();
		// Each value is 10 plus the column plus the row plus a small jitter from 0 to 0.4. For
		// index 13 (column 1, row 1) that is 10 + 1 + 1 + (91 % 5) / 10 = 12.1.
		for (int index = 0; index < 144; index++)
			values.add(10 + index % 12 + index / 12 + (index * 7 % 5) / 10.0);
		// The seed is fixed, so the shuffled order is the same on every run. Only the values move,
		// so both fields share one value distribution and differ only in spatial order.
		if (shuffled)
			Collections.shuffle(values, new Random(3));
		double[][] points = new double[144][];
		// The column gives x and the row gives y, 10 units apart. Index 13 lands at (700010,
		// 6600010), so the grid spans 110 on each axis.
		for (int index = 0; index < 144; index++)
			points[index] = new double[] { 700000 + 10 * (index % 12), 6600000 + 10 * (index / 12), values.get(index) };
		return layer(directory, CRS.decode("EPSG:2154"), points).getFeatureSource();
	}

	/** Uses the adapter over the R objects of the opportunity action, removed as the action does. */
	private static void withAdapter(FeatureSource featureSource, Consumer<OpportunityProcessAdapter> use) {
		withRObjects(featureSource, r -> {
			ROpportunityProcessModel opportunityProcess = ROpportunityProcessUtils.getOpportunityProcess(rEngine,
					featureSource, r.rInterpolation());
			OpportunityProcessAdapter adapter = new OpportunityProcessPresentationModel(opportunityProcess,
					r.inverseDistance(), r.kriging(), InterpolationUtils.getGridRange(featureSource), r.maxNMax());
			use.accept(adapter);
			// The adapter is released before the R model it wraps is removed.
			adapter.release();
			opportunityProcess.remove();
		});
	}

	private double index(FeatureSource featureSource) throws Exception {
		// A one-element array is used because the lambda cannot assign a local variable.
		String[] index = new String[1];
		withAdapter(featureSource, adapter -> {
			adapter.getComputeAction().actionPerformed(null);
			index[0] = (String) adapter.getResultModels()[2].getValue();
		});
		// The text is parsed with the default locale's number format.
		return NumberFormat.getNumberInstance().parse(index[0]).doubleValue();
	}

	@Test
	void aTrendHasALargerIndexThanItsShuffledValues() throws Exception {
		assertTrue(index(field(false)) > index(field(true)));
		// This check runs after both runs, by which point each adapter has been released and each
		// R model removed.
		assertEquals(List.of(), symbols());
	}

	@Test
	void refusesACellSizeOutOfRange() throws Exception {
		withAdapter(field(false), adapter -> {
			// A cell size of 1e6 is far larger than the 110 span of the points.
			adapter.getCellSizeModel().setValue(1e6);
			adapter.getComputeAction().actionPerformed(null);
			// The message is compared by prefix against the localized text, so the check holds in
			// any locale and allows extra detail after it.
			assertTrue(((String) adapter.getMessageModel().getValue()).startsWith(
					WelnorenLocale.getWelnorenString("CellSizeOutOfRange.text")));
			// A refused computation leaves the index result as an empty string.
			assertEquals("", adapter.getResultModels()[2].getValue());
		});
	}
}
