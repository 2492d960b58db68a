/*
 * Tests SLD styles. A layer is built from a two-point CSV with a red point style of size 9,
 * exported to SLD and imported back, and both styles are compared as SLD XML text. The imported
 * style is then exported and imported again and must be equal. A second test checks that a CSV
 * text and a non-SLD XML file are each refused with an IllegalArgumentException whose message
 * names the file.
 */
package org.welnoren.geotools.model.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.xml.styling.SLDTransformer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.main.factory.model.StyleFactory;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.main.factory.model.style.export.SLDExporter;

class SLDStyleTest {

	@Test
	void exportedStyleImportsBackEqual(@TempDir Path directory) throws Exception {
		File csv = Files.writeString(directory.resolve("points.csv"), "x;y;yield\n1;2;3.5\n2;3;4\n").toFile();
		PointStyle style = new PointStyle();
		style.setFillColor(Color.RED);
		style.setSize(9);
		DatasetLayer layer = new DatasetLayer(new DataPointCSVModel(csv), DefaultGeographicCRS.WGS84, style);
		File exported = directory.resolve("points.sld").toFile();

		new SLDExporter(layer).exportTo(exported);
		SLDStyle imported = (SLDStyle) new StyleFactory().createSLDStyle(exported);

		// Both sides are serialised with SLDTransformer, so the check compares the produced XML
		// rather than the two style objects.
		assertEquals(sld(style.getStyle()), sld(imported.getStyle()));
		layer.setStyle(imported);
		new SLDExporter(layer).exportTo(exported);
		// This second round trip relies on SLDStyle's equals between the imported style and a
		// fresh import of its own export.
		assertEquals(imported, new StyleFactory().createSLDStyle(exported));
	}

	@Test
	void fileNotSldIsRefusedByName(@TempDir Path directory) throws Exception {
		for (String content : new String[] { "x;y\n1;2\n", "<project><map/></project>" }) {
			// Both cases write the same file name, and writeString replaces the content, so each
			// pass tests only its own text.
			File file = Files.writeString(directory.resolve("not.sld"), content).toFile();
			IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new SLDStyle(file));
			assertTrue(e.getMessage().contains("not.sld"), e.getMessage());
		}
	}

	/**
	 * Serialises a GeoTools style to SLD XML text so that styles can be compared as strings.
	 */
	private static String sld(org.geotools.styling.Style style) throws Exception {
		StringWriter writer = new StringWriter();
		new SLDTransformer().transform(style, writer);
		return writer.toString();
	}
}
