package org.welnoren.swing.geotools.model.process.interpolation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterables;

import java.awt.image.Raster;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.util.spring.BeanProvider;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.main.swing.LayerExportVisitor;
import org.welnoren.model.Map;
import org.welnoren.model.Project;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;
import org.welnoren.r.model2.process.variogram.fitting.method.RSpherical;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.spring.WelnoRenApplicationContextProvider;
import org.welnoren.swing.geotools.model.process.filter.ProcessAdapter;

class InterpolationLayerTest {

	private static RWelnoRen rWelnoRen;

	@TempDir
	Path directory;

	@BeforeAll
	static void startR() throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		rWelnoRen.getREnginePackage().startREngine(System.getenv(), port, rWelnoRen.getOutputStreamModel());
	}

	@AfterAll
	static void stopR() {
		rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
	}

	/**
	 * An interpolation process on 5 x 5 points 10 m apart whose attribute "z" is a + b x + c y
	 * (x and y from the first point), with a cell size of 10 m: a cell centre on each point.
	 */
	private InterpolationProcessModel process(double a, double b, double c) throws Exception {
		StringBuilder csv = new StringBuilder("x;y;z\n");
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				csv.append(700000 + 10 * i).append(';').append(6600000.3 + 10 * j).append(';')
						.append(a + b * 10 * i + c * 10 * j).append('\n');
		File file = Files.writeString(directory.resolve("points.csv"), csv).toFile();
		DataLayer dataLayer = ProjectFactory.getInstance().getLayerFactory().createDataLayer(
				new DataPointCSVModel(file), CoordinateReferenceSystemUtils.getCoordinateSystem(CRS.decode("EPSG:2154")));
		InterpolationProcessModel process = new InterpolationProcessModel((Featurable) dataLayer);
		process.setCellSize(10);
		return process;
	}

	private static InterpolationLayer layer(InterpolationProcessModel process) throws Exception {
		return new InterpolationLayer(process, "z interpolated",
				ProjectFactory.getInstance().getStyleFactory().createDefaultRasterStyle());
	}

	/**
	 * The value of the cell of the point i, j (the first row of the raster is the top one).
	 */
	private static double value(InterpolationLayer layer, int i, int j) {
		Raster raster = layer.getGridCoverage2D().getRenderedImage().getData();
		return raster.getSampleDouble(i, raster.getHeight() - 1 - j, 0);
	}

	private static KrigingMethod sphericalKriging() {
		KrigingMethod kriging = new KrigingMethod();
		kriging.setModel(new RSpherical());
		kriging.setSill(10);
		kriging.setRange(100);
		return kriging;
	}

	@Test
	void inverseDistanceOfAConstantIsThatConstantEverywhere() throws Exception {
		InterpolationProcessModel process = process(5, 0, 0);
		process.setCellSize(3);

		InterpolationLayer layer = layer(process);

		Raster raster = layer.getGridCoverage2D().getRenderedImage().getData();
		assertEquals(14, raster.getWidth());
		assertEquals(14, raster.getHeight());
		for (double value : raster.getSamples(0, 0, 14, 14, 0, (double[]) null))
			assertEquals(5, value, 1e-6);
	}

	@Test
	void krigingOfALinearTrendReproducesTheData() throws Exception {
		InterpolationProcessModel process = process(1, 0.02, 0.03);
		process.setMethod(sphericalKriging());

		InterpolationLayer layer = layer(process);

		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				assertEquals(1 + 0.2 * i + 0.3 * j, value(layer, i, j), 1e-4);
	}

	@Test
	void aCellSizeThatIsNotAPositiveNumberIsRefused() throws Exception {
		InterpolationProcessAdapter adapter = new InterpolationProcessAdapter(process(5, 0, 0));
		for (String cellSize : List.of("0", "-1", "ten")) {
			adapter.getCellSizeModel().setValue(cellSize);
			assertTrue(adapter.commit().hasErrors(), cellSize);
		}
		adapter.getCellSizeModel().setValue("20");
		assertTrue(adapter.commit().isEmpty());
		assertEquals(3, adapter.getBean().getColumns());
	}

	@Test
	void choosingKrigingFitsTheVariogramModelOnThePoints() throws Exception {
		InterpolationProcessAdapter adapter = new InterpolationProcessAdapter(process(1, 0.02, 0.03));

		adapter.getMethodsModel().setSelection(adapter.getMethodsModel().getElementAt(1));

		assertTrue(adapter.commit().isEmpty());
		KrigingMethod kriging = (KrigingMethod) adapter.getBean().getMethod();
		assertEquals(0.0975, kriging.getSill(), 1e-6);
		assertEquals(0.0975, ProcessAdapter.parse(adapter.getSillModel().getValue()), 1e-6);
		assertEquals(4.714, kriging.getRange(), 1e-3);
	}

	@Test
	void exportsOneCsvRowPerCellAndOffersShapefileAndGeoTiff() throws Exception {
		InterpolationLayer layer = layer(process(5, 0.1, 0));
		LayerExportVisitor visitor = new LayerExportVisitor();
		layer.accept(visitor);
		assertEquals(List.of("shp", "csv", "tif"),
				visitor.getExporters().stream().map(exporter -> exporter.getExtension()).toList());
		File file = directory.resolve("grid.csv").toFile();

		visitor.getExporters().get(1).exportTo(file);

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(1 + 25, lines.size());
		assertTrue(lines.contains("700040.0;6600000.3;9.0"), lines.toString());
	}

	@Test
	void aSavedProjectOpensWithTheInterpolationComputedAgain() throws Exception {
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
		assertEquals(1 + 0.2 * 4 + 0.3 * 2, value(layer, 4, 2), 1e-3);
	}
}
