/*
 * Tests DataFusion, which evaluates a formula over a CSV point source's attributes with the R
 * engine from RTests and stores one value per point. The tests check the computed values, that the
 * saved CSV opens with a "fusion" column after the original attributes, and that an alias
 * containing a space or an unknown name in the formula is reported while no values are kept.
 */
package org.welnoren.swing.model2.process.data.fusion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jgoodies.validation.ValidationResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model2.feature.source.data.GTDataSource;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.r.model2.RTests;

class DataFusionTest extends RTests {

	@TempDir
	Path folder;

	private GTDataSource open(File file) throws Exception {
		// A plain Cartesian CRS is enough, since the coordinates only locate the points.
		return new GTDataSource(new DataPointCSVModel(file), DefaultEngineeringCRS.CARTESIAN_2D);
	}

	private DataFusion dataFusion(String formula) throws Exception {
		File file = folder.resolve("points.csv").toFile();
		// Two points: a = 1, b = 2 gives 1 + 2 × 2 = 5, and a = 3, b = 4 gives 3 + 2 × 4 = 11.
		Files.writeString(file.toPath(), "X;Y;a;b;site\n0;0;1;2;p\n1;2;3;4;q\n");
		DataFusion dataFusion = new DataFusion(open(file));
		dataFusion.setFormula(formula);
		return dataFusion;
	}

	@Test
	void computesTheFormulaPerPointAndSavesACsvThatOpensAsADataLayer() throws Exception {
		DataFusion dataFusion = dataFusion("a + 2 * b");
		assertTrue(dataFusion.compute(rEngine).isEmpty());
		assertArrayEquals(new double[] { 5, 11 }, dataFusion.getValues());
		File saved = folder.resolve("fused.csv").toFile();
		dataFusion.save(saved);
		GTDataSource dataSource = open(saved);
		// X and Y are read as coordinates and not listed; the saved file adds "fusion" after the
		// original attributes.
		assertEquals(List.of("a", "b", "site", "fusion"), dataSource.getDataAttributes().stream().map(Attribute::getName).toList());
		List<SimpleFeature> features = dataSource.getFeatures();
		assertEquals(11.0, features.get(1).getAttribute("fusion"));
		assertEquals("q", features.get(1).getAttribute("site"));
	}

	@Test
	void refusesAnAliasWithASpaceAndReportsAnUnknownAlias() throws Exception {
		DataFusion dataFusion = dataFusion("a + 2 * b");
		// Alias 0 belongs to "a". Renaming it to "a b" makes the computation fail and leave no
		// values.
		dataFusion.getAliases().get(0).setName("a b");
		assertTrue(dataFusion.compute(rEngine).hasErrors());
		assertNull(dataFusion.getValues());
		dataFusion.getAliases().get(0).setName("a");
		dataFusion.setFormula("a + zz");
		ValidationResult result = dataFusion.compute(rEngine);
		// The message text must name the unknown alias; it is also passed as the failure message.
		assertTrue(result.hasErrors() && result.getMessagesText().contains("zz"), result.getMessagesText());
		assertNull(dataFusion.getValues());
	}
}
