/*
 * Writes point and polygon shapefiles with the GeoTools builders, opens them through the layer
 * factory, and compares geometries, attributes and coordinate system with what was written. A
 * second test passes a point layer to the export visitor and checks the CSV text it produces. The
 * shared helper writes the same two point features each time, so both tests work from identical
 * input.
 */
package org.welnoren.swing.geotools.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.WKTReader;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.geotools.crs.CRSUtils;
import org.welnoren.geotools.data.shapefile.ShapefileWriteUtils;
import org.welnoren.main.factory.model.LayerFactory;
import org.welnoren.main.swing.LayerExportVisitor;

class ShapefileLayerTest {

	/**
	 * GregorianCalendar months start at 0, and the time is midnight in the default time zone. The
	 * same instance is compared both to the read attribute and to the CSV text.
	 */
	private static final Date DAY1 = new GregorianCalendar(2020, 0, 15).getTime();

	@TempDir
	Path dir;

	/**
	 * Builds a point type with a double, a string and a date attribute. The second feature has a
	 * null date and a label containing ';', so the reading and CSV export of both missing values
	 * and separators get exercised.
	 */
	private File writePoints(CoordinateReferenceSystem crs) throws Exception {
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName("points");
		builder.setCRS(crs);
		builder.add("the_geom", Point.class);
		builder.add("value", Double.class);
		builder.add("label", String.class);
		builder.add("day", Date.class);
		SimpleFeatureType type = builder.buildFeatureType();
		WKTReader wkt = new WKTReader();
		ListFeatureCollection features = new ListFeatureCollection(type);
		features.add(SimpleFeatureBuilder.build(type, new Object[] { wkt.read("POINT (652000.5 6862000.25)"), 3.25, "a b", DAY1 }, null));
		features.add(SimpleFeatureBuilder.build(type, new Object[] { wkt.read("POINT (652010 6862020)"), -1.5, "c;d", null }, null));
		File file = dir.resolve("points.shp").toFile();
		ShapefileWriteUtils.writeShapefile(features, type, file);
		return file;
	}

	/**
	 * Loads every feature of the layer's source into a list, in read order, so tests can index
	 * them.
	 */
	private static List<SimpleFeature> features(ShapefileLayer layer) throws Exception {
		return DataUtilities.list(layer.getSimpleFeatureSource().getFeatures());
	}

	@Test
	void readsPointsWithAttributesAndPolygonWithHole() throws Exception {
		CoordinateReferenceSystem crs = CRSUtils.decodeEPSG(2154);
		ShapefileLayer points = (ShapefileLayer) new LayerFactory().createShapefileLayer(writePoints(crs));
		List<SimpleFeature> read = features(points);
		assertEquals(2, read.size());
		assertEquals(new Coordinate(652000.5, 6862000.25), ((Point) read.get(0).getDefaultGeometry()).getCoordinate());
		// subList(1, 4) skips the geometry at index 0 and keeps the three written attributes.
		assertEquals(List.of(3.25, "a b", DAY1), read.get(0).getAttributes().subList(1, 4));
		assertEquals(Arrays.asList(-1.5, "c;d", null), read.get(1).getAttributes().subList(1, 4));
		assertTrue(CRS.equalsIgnoreMetadata(crs, points.getSimpleFeatureSource().getSchema().getCoordinateReferenceSystem()));
		assertTrue(points.hasGeometry(Point.class));

		// The outer square has one square hole, so reading it back must keep the interior ring.
		Polygon polygon = (Polygon) new WKTReader().read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (2 2, 2 4, 4 4, 4 2, 2 2))");
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName("polygons");
		builder.add("the_geom", Polygon.class);
		builder.add("id", Integer.class);
		SimpleFeatureType type = builder.buildFeatureType();
		ListFeatureCollection collection = new ListFeatureCollection(type);
		collection.add(SimpleFeatureBuilder.build(type, new Object[] { polygon, 7 }, null));
		File file = dir.resolve("polygons.shp").toFile();
		ShapefileWriteUtils.writeShapefile(collection, type, file);
		List<SimpleFeature> polygons = features((ShapefileLayer) new LayerFactory().createShapefileLayer(file));
		assertEquals(1, polygons.size());
		Geometry read0 = (Geometry) polygons.get(0).getDefaultGeometry();
		// The polygon comes back as a one-member geometry collection, so the ring count is read
		// from its first member.
		assertEquals(1, read0.getNumGeometries());
		assertEquals(1, ((Polygon) read0.getGeometryN(0)).getNumInteriorRing());
		// equalsTopo compares point sets, so a changed ring orientation or start vertex on writing
		// does not fail the test.
		assertTrue(read0.equalsTopo(polygon));
		assertEquals(7, polygons.get(0).getAttribute("id"));
	}

	@Test
	void exportsPointLayerToCsv() throws Exception {
		CoordinateReferenceSystem crs = CRSUtils.decodeEPSG(2154);
		ShapefileLayer layer = (ShapefileLayer) new LayerFactory().createShapefileLayer(writePoints(crs));
		LayerExportVisitor visitor = new LayerExportVisitor();
		// The visitor collects the exporters that fit the layer; the first one writes CSV.
		layer.accept(visitor);
		assertTrue(visitor.isExportable());
		File csv = dir.resolve("points.csv").toFile();
		visitor.getExporters().get(0).exportTo(csv);
		List<String> lines = Files.readAllLines(csv.toPath());
		// The header quotes each name: the two axis names of the CRS, then the attribute names.
		assertEquals("\"" + CRSUtils.getAxisName(crs, 0) + "\";\"" + CRSUtils.getAxisName(crs, 1) + "\";\"value\";\"label\";\"day\"",
				lines.get(0));
		assertEquals(3, lines.size());
		// The date is printed with Date.toString and the plain label without quotes.
		assertEquals("652000.5;6862000.25;3.25;a b;" + DAY1, lines.get(1));
		// The x value is printed as a double ("652010.0"), the label containing ';' is quoted, and
		// the null date leaves an empty last field.
		assertEquals("652010.0;6862020.0;-1.5;\"c;d\";", lines.get(2));
	}
}
