/*
 * Exports a data layer, built from a semicolon-separated CSV in EPSG:2154, to a shapefile through
 * the layer export visitor. It reads the file back with ShapefileDataStore and checks the field
 * names, the CRS and, feature by feature, the attribute values against the layer's own features.
 */
package org.welnoren.geotools.model2.export.source.feature.shapefile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.referencing.CRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.crs.CRSUtils;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.main.factory.model.LayerFactory;
import org.welnoren.main.swing.LayerExportVisitor;
import org.welnoren.model.layer.DataLayer;

class ShapefileExporterTest {

	@TempDir
	Path dir;

	@Test
	void dataLayerExportedToShapefileReadsBackEqual() throws Exception {
		File csv = dir.resolve("yield.csv").toFile();
		// The header has X and Y, two numeric columns whose names contain spaces and brackets, and
		// a text column.
		Files.writeString(csv.toPath(), "X;Y;Yield (t/ha);yield [t/h];variety\n"
				+ "652000.5;6862000.25;7.5;1;A\n652010;6862020;8.125;2;B\n");
		CoordinateReferenceSystem crs = CRSUtils.decodeEPSG(2154);
		DataLayer layer = new LayerFactory().createDataLayer(new DataPointCSVModel(csv),
				CoordinateReferenceSystemUtils.getCoordinateSystem(crs));
		LayerExportVisitor visitor = new LayerExportVisitor();
		layer.accept(visitor);
		// The layer must be exportable, and only the first exporter the visitor offers is used.
		assertTrue(visitor.isExportable());
		File shapefile = dir.resolve("yield.shp").toFile();
		visitor.getExporters().get(0).exportTo(shapefile);

		SimpleFeatureSource read = new ShapefileDataStore(shapefile.toURI().toURL()).getFeatureSource();
		List<String> names = new ArrayList<>();
		for (AttributeDescriptor descriptor : read.getSchema().getAttributeDescriptors())
			names.add(descriptor.getLocalName());
		// The expected names show "Yield (t/ha)" read back as "Yield__t_h" and "yield [t/h]" as
		// "yield__t_1": at most 10 characters, and the clash of the second name with the first is
		// resolved by a numeric suffix.
		assertEquals(List.of("the_geom", "Yield__t_h", "yield__t_1", "variety"), names);
		// CRS.equalsIgnoreMetadata compares the systems while ignoring metadata such as names and
		// identifiers.
		assertTrue(CRS.equalsIgnoreMetadata(crs, read.getSchema().getCoordinateReferenceSystem()));
		List<SimpleFeature> expected = DataUtilities.list(((Featurable) layer).getSimpleFeatureSource().getFeatures());
		List<SimpleFeature> actual = DataUtilities.list(read.getFeatures());
		assertEquals(expected.size(), actual.size());
		// Rows are compared pairwise in read order, geometry included, so the export must keep the
		// features' order and values.
		for (int i = 0; i < expected.size(); i++)
			assertEquals(expected.get(i).getAttributes(), actual.get(i).getAttributes());
	}
}
