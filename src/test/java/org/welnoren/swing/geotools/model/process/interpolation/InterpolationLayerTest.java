/*
 * Tests InterpolationLayer, which turns an InterpolationProcessModel on a point layer into a
 * raster grid. The helpers build 25 points on a regular 10 m grid whose value is a linear function
 * of position, and read cells back with the raster's rows flipped. The tests check inverse
 * distance and kriging results, cell size validation and variogram fitting through
 * InterpolationProcessAdapter, the set of exporters and the CSV and shapefile outputs, duplicate
 * points and reopening a saved project.
 */
package org.welnoren.swing.geotools.model.process.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterables;

import java.awt.image.Raster;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.main.factory.model.LayerFactory;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.main.swing.LayerExportVisitor;
import org.welnoren.model.Map;
import org.welnoren.model.Project;
import org.welnoren.model.ProjectFactory;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;
import org.welnoren.r.model2.RTests;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;
import org.welnoren.swing.geotools.layer.ShapefileLayer;
import org.welnoren.swing.geotools.model.process.filter.ProcessAdapter;

class InterpolationLayerTest extends RTests {

	@TempDir
	Path directory;

	/**
	 * An interpolation process on 5 x 5 points 10 m apart whose attribute "z" is a + b x + c y
	 * (x and y from the first point), with a cell size of 10 m: a cell centre on each point.
	 */
	private InterpolationProcessModel process(double a, double b, double c) throws Exception {
		double[][] points = new double[25][];
		// k / 5 is the column i and k % 5 the row j. For k = 7, i = 1 and j = 2, giving x =
		// 700010, y = 6600020.3 and z = a + 10 b + 20 c.
		for (int k = 0; k < 25; k++)
			points[k] = new double[] { 700000 + 10 * (k / 5), 6600000.3 + 10 * (k % 5), a + b * 10 * (k / 5) + c * 10 * (k % 5) };
		InterpolationProcessModel process = new InterpolationProcessModel(
				(Featurable) layer(directory, CRS.decode("EPSG:2154"), points));
		process.setCellSize(10);
		return process;
	}

	private static InterpolationLayer layer(InterpolationProcessModel process) throws Exception {
		// The layer is computed from the process as it stands when the constructor runs, with the
		// default raster style.
		return new InterpolationLayer(process, "z interpolated",
				ProjectFactory.getInstance().getStyleFactory().createDefaultRasterStyle());
	}

	/** The value of the cell of the point i, j (the first row of the raster is the top one). */
	private static double value(InterpolationLayer layer, int i, int j) {
		Raster raster = layer.getGridCoverage2D().getRenderedImage().getData();
		// Raster rows count downward, so row height - 1 - j is used. With 5 rows, point row j = 0
		// is raster row 4.
		return raster.getSampleDouble(i, raster.getHeight() - 1 - j, 0);
	}

	private static KrigingMethod sphericalKriging() {
		// A fixed spherical model with sill 10 and range 100, so the result does not depend on
		// variogram fitting.
		KrigingMethod kriging = new KrigingMethod();
		kriging.setModel(new RSpherical());
		kriging.setSill(10);
		kriging.setRange(100);
		return kriging;
	}

	@Test
	void inverseDistanceOfAConstantIsThatConstantEverywhere() throws Exception {
		InterpolationProcessModel process = process(5, 0, 0);
		// A 3 m cell size over the 40 m span gives 14 cells per side, as asserted below.
		process.setCellSize(3);

		InterpolationLayer layer = layer(process);

		Raster raster = layer.getGridCoverage2D().getRenderedImage().getData();
		assertEquals(14, raster.getWidth());
		assertEquals(14, raster.getHeight());
		for (double value : raster.getSamples(0, 0, 14, 14, 0, (double[]) null))
			assertEquals(5, value, 1e-6);
	}

	@Test
	void aCellSizeThatIsNotAPositiveNumberIsRefused() throws Exception {
		InterpolationProcessAdapter adapter = new InterpolationProcessAdapter(process(5, 0, 0));
		// A zero size and a non-number are both refused; the size text is passed as the failure
		// message.
		for (String cellSize : List.of("0", "ten")) {
			adapter.getCellSizeModel().setValue(cellSize);
			assertTrue(adapter.commit().hasErrors(), cellSize);
		}
		adapter.getCellSizeModel().setValue("20");
		assertTrue(adapter.commit().isEmpty());
		// At 10 m the 40 m span gives 5 columns. At 20 m it gives 3 columns, one cell centre every
		// 20 m.
		assertEquals(3, adapter.getBean().getColumns());
	}

	@Test
	void choosingKrigingFitsTheVariogramModelOnThePoints() throws Exception {
		InterpolationProcessAdapter adapter = new InterpolationProcessAdapter(process(1, 0.02, 0.03));

		// Element 1 of the methods list is kriging, as the cast to KrigingMethod below shows.
		// Committing that choice fits the variogram model on the points.
		adapter.getMethodsModel().setSelection(adapter.getMethodsModel().getElementAt(1));

		assertTrue(adapter.commit().isEmpty());
		KrigingMethod kriging = (KrigingMethod) adapter.getBean().getMethod();
		assertEquals(0.0975, kriging.getSill(), 1e-6);
		// The fitted sill is also written back into the adapter's sill text field.
		assertEquals(0.0975, ProcessAdapter.parse(adapter.getSillModel().getValue()), 1e-6);
		assertEquals(4.714, kriging.getRange(), 1e-3);
	}

	@Test
	void exportsOneCsvRowPerCellAndOffersShapefileAndGeoTiff() throws Exception {
		// With z = 5 + 0.1 x, the point at i = 4 (x = 700040) has z = 5 + 0.1 × 40 = 9, which is
		// the CSV row checked below.
		InterpolationLayer layer = layer(process(5, 0.1, 0));
		LayerExportVisitor visitor = new LayerExportVisitor();
		layer.accept(visitor);
		// Exporters come in this order, so index 1 is the CSV exporter and index 0 the shapefile
		// exporter.
		assertEquals(List.of("shp", "csv", "tif"),
				visitor.getExporters().stream().map(exporter -> exporter.getExtension()).toList());
		File file = directory.resolve("grid.csv").toFile();

		visitor.getExporters().get(1).exportTo(file);

		List<String> lines = Files.readAllLines(file.toPath());
		// One header line plus one row per cell of the 5 × 5 grid.
		assertEquals(1 + 25, lines.size());
		assertTrue(lines.contains("700040.0;6600000.3;9.0"), lines.toString());

		// Again, as the file chooser does after a failed try: each cell is written once.
		visitor.getExporters().get(0).exportTo(directory.resolve("grid1.shp").toFile());
		File shapefile = directory.resolve("grid2.shp").toFile();
		visitor.getExporters().get(0).exportTo(shapefile);
		// Reading back the second shapefile gives 25 features, one per cell, with no cells left
		// over from the first export.
		assertEquals(25, ((ShapefileLayer) new LayerFactory().createShapefileLayer(shapefile)).getSimpleFeatureSource().getFeatures().size());
	}

	@Test
	void krigingDropsADuplicatedPoint() throws Exception {
		double[][] points = { { 700000, 6600000, 1 }, { 700010, 6600000, 2 }, { 700000, 6600010, 3 },
				{ 700010, 6600010, 4 }, { 700010, 6600010, 4 } };
		InterpolationProcessModel process = new InterpolationProcessModel(
				(Featurable) layer(directory, CRS.decode("EPSG:2154"), points));
		process.setCellSize(10);
		process.setMethod(sphericalKriging());

		// Cell (1, 0) lies on the point at x = 700010, y = 6600000, whose value 2 is reproduced.
		assertEquals(2, value(layer(process), 1, 0), 1e-4);
	}

	/** Kriging a linear trend reproduces the data, in a layer computed again when its project opens. */
	@Test
	void aSavedKrigingOfALinearTrendOpensReproducingTheData() throws Exception {
		Project project = ProjectFactory.getInstance().createProject();
		Map map = ProjectFactory.getInstance().createMap("map");
		project.addMap(map);
		InterpolationProcessModel process = process(1, 0.02, 0.03);
		process.setMethod(sphericalKriging());
		map.addLayer(layer(process));
		XMLPersistence persistence = new XMLPersistence();

		Project opened = (Project) persistence.fromString(persistence.toString(project));

		InterpolationLayer layer = (InterpolationLayer) Iterables.getOnlyElement(opened.getMap(0));
		assertEquals("z interpolated", layer.getName());
		assertTrue(((KrigingMethod) layer.getInterpolationProcessModel().getMethod()).getModel() instanceof RSpherical);
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				assertEquals(1 + 0.2 * i + 0.3 * j, value(layer, i, j), 1e-4);
	}
}
