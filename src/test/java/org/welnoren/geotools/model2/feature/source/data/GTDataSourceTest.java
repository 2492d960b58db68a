/*
 * Builds data layers from small CSV files of points and checks the features, attribute types and
 * EPSG:2154 reference they expose. It also checks them after a project holding such a layer is
 * written to XML and read back. A shared static temporary directory and one file name are reused,
 * so each createLayer call overwrites the previous CSV. A malformed line must make the data source
 * constructor throw an IOException.
 */
package org.welnoren.geotools.model2.feature.source.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.geotools.referencing.CRS;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.crs.CRSUtils;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.referencing.ReferencingUtils;
import org.welnoren.main.factory.model.LayerFactory;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.model.Map;
import org.welnoren.model.Project;
import org.welnoren.model.ProjectFactory;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

class GTDataSourceTest {

	@TempDir
	static Path directory;

	@BeforeAll
	static void setUp() {
		ReferencingUtils.forceXYReferencing();
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		ProjectFactory.setInstance(new ModelFactory());
	}

	private static DatasetLayer createLayer(String content) throws Exception {
		// The file name without its extension becomes the layer name, which
		// savedProjectOpensWithTheLayerPoints checks as "field+1".
		File file = Files.writeString(directory.resolve("field+1.csv"), content).toFile();
		return (DatasetLayer) new LayerFactory().createDataLayer(new DataPointCSVModel(file),
				CoordinateReferenceSystemUtils.getCoordinateSystem(CRSUtils.decodeEPSG(2154)));
	}

	/**
	 * Checks the second feature only. Its point must keep the fractional x 652000.5, and yield
	 * must come back as the Double 7.5, so the columns after x and y become typed attributes.
	 */
	private static void assertPoints(GTFeatureSource source) throws Exception {
		List<SimpleFeature> features = source.getFeatures();
		assertEquals(2, features.size());
		Point point = (Point) features.get(1).getDefaultGeometry();
		assertEquals(652000.5, point.getX());
		assertEquals(6862000, point.getY());
		assertEquals(7.5, features.get(1).getAttribute("yield"));
		assertEquals("b", features.get(1).getAttribute("plot"));
		// The source's reference system must still resolve to code 2154, the one given to
		// createDataLayer.
		assertEquals(Integer.valueOf(2154), CRS.lookupEpsgCode(
				CoordinateReferenceSystemUtils.getCoordinateReferenceSystem(source), false));
	}

	@Test
	void createDataLayerReadsPointsAttributesAndCrs() throws Exception {
		// Semicolon separators and a trailing blank line. Two features are expected, so the empty
		// line yields no point. Only yield and plot are listed as data attributes, because x and y
		// go into the geometry.
		DatasetLayer layer = createLayer("x;y;yield;plot\n651000;6861000;6.25;a\n652000.5;6862000;7.5;b\n\n");
		GTFeatureSource source = (GTFeatureSource) layer.getFeatureSource();
		assertEquals(List.of("yield:Double", "plot:String"), source.getDataAttributes().stream()
				.map(attribute -> attribute.getName() + ":" + attribute.getBinding().getSimpleName())
				.collect(Collectors.toList()));
		assertPoints(source);
	}

	@Test
	void lineWithoutNumericXIsRefused() throws Exception {
		// Comma separators here. The third line of the file, counting the header, has a
		// non-numeric x.
		File file = Files.writeString(directory.resolve("bad.csv"), "x,y,v\n1,2,3\nabc,4,5\n").toFile();
		IOException exception = assertThrows(IOException.class,
				() -> new GTDataSource(new DataPointCSVModel(file), null));
		// The message must name that line, 3.
		assertTrue(exception.getMessage().contains("3"), exception.getMessage());
	}

	@Test
	void savedProjectOpensWithTheLayerPoints() throws Exception {
		Project project = ProjectFactory.getInstance().createProject();
		Map map = ProjectFactory.getInstance().createMap("map");
		project.addMap(map);
		// The same two points, without the trailing blank line of the first test.
		map.addLayer(createLayer("x;y;yield;plot\n651000;6861000;6.25;a\n652000.5;6862000;7.5;b\n"));
		XMLPersistence persistence = new XMLPersistence();
		// Round trip through an XML string, so the points checked below come from the layer read
		// back and not from the one built above.
		Project loaded = (Project) persistence.fromString(persistence.toString(project));
		DatasetLayer layer = (DatasetLayer) loaded.getMap(0).iterator().next();
		assertEquals("field+1", layer.getName());
		assertPoints((GTFeatureSource) layer.getFeatureSource());
	}
}
