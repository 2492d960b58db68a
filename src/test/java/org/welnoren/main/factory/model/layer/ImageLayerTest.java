/*
 * Opens raster files as image layers and checks their ground envelope, pixel values and style
 * persistence, and that a non-raster file is refused. The envelope is read by adding the layer to
 * a fresh MapContent and taking its maximum bounds. Files go in a per-test temporary directory.
 */
package org.welnoren.main.factory.model.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;

import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.referencing.CRS;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.model2.style.brewer.BrewerStyle;
import org.welnoren.model2.style.brewer.ColorRamp;
import org.welnoren.spring.WelnoRenApplicationContextProvider;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.geotools.model2.export.source.raster.geotiff.GeoTiffExporter;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.factory.model.LayerFactory;

class ImageLayerTest {

	@TempDir
	Path directory;

	@BeforeAll
	static void initialize() {
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
	}

	/**
	 * The bounds come from what the layer adds to the map content, with null passed as the second
	 * argument.
	 */
	private static ReferencedEnvelope getBounds(ImageLayer layer) {
		MapContent mapContent = new MapContent();
		layer.addToMapContent(mapContent, null);
		return mapContent.getMaxBounds();
	}

	/**
	 * Compares coordinates only, within 1e-6, so an expected envelope without a reference system
	 * can be used.
	 */
	private static void assertEnvelope(ReferencedEnvelope expected, ReferencedEnvelope actual) {
		assertEquals(expected.getMinX(), actual.getMinX(), 1e-6);
		assertEquals(expected.getMinY(), actual.getMinY(), 1e-6);
		assertEquals(expected.getMaxX(), actual.getMaxX(), 1e-6);
		assertEquals(expected.getMaxY(), actual.getMaxY(), 1e-6);
	}

	@Test
	void geoTiffOpensWithItsEnvelopeAndValues() throws Exception {
		ReferencedEnvelope envelope = new ReferencedEnvelope(700000, 700030, 6600000, 6600020,
				CRS.decode("EPSG:2154"));
		// Two rows of three values. getSampleFloat below takes column, row and band, so (2, 0) is
		// 3, (0, 1) is 4 and (2, 1) is the NaN cell.
		float[][] values = { { 1, 2, 3 }, { 4, 5, Float.NaN } };
		File file = directory.resolve("field.tif").toFile();
		new GeoTiffExporter(new GridCoverageFactory().create("field", values, envelope)).exportTo(file);

		ImageLayer layer = (ImageLayer) new LayerFactory().createImageLayer(file);

		assertEnvelope(envelope, getBounds(layer));
		assertEquals(3, layer.getData().getSampleFloat(2, 0, 0));
		assertEquals(4, layer.getData().getSampleFloat(0, 1, 0));
		// JUnit compares floats by their bits, so NaN equals NaN here: the cell must stay NaN
		// through the GeoTIFF file.
		assertEquals(Float.NaN, layer.getData().getSampleFloat(2, 1, 0));
		layer.setStyle2(new BrewerStyle(ColorRamp.values()[1], 4));
		XMLPersistence persistence = new XMLPersistence();
		// The Brewer style set as style2 must survive an XML round trip of the layer.
		assertEquals(layer.getStyle2(), ((ImageLayer) persistence.fromString(persistence.toString(layer))).getStyle2());
		// Setting the plain style again must drop style2, which the next round trip shows as null.
		layer.setStyle(layer.getStyle());
		assertNull(((ImageLayer) persistence.fromString(persistence.toString(layer))).getStyle2());
	}

	/** A PNG, and a JPEG 2000 written by jai-imageio, each with bytes after its image data. */
	@Test
	void pngAndJpeg2000OpenWithTheEnvelopeOfTheirWorldFile() throws Exception {
		// The PNG writer comes from ImageIO's registry and the JPEG 2000 writer is made directly
		// from its provider. The loop pairs each writer with its image and world file extensions.
		ImageWriter[] writers = { ImageIO.getImageWritersByFormatName("png").next(),
				new J2KImageWriterSpi().createWriterInstance() };
		String[][] extensions = { { "png", "pgw" }, { "jp2", "j2w" } };
		for (int index = 0; index < writers.length; index++) {
			File file = directory.resolve("photo." + extensions[index][0]).toFile();
			try (ImageOutputStream output = ImageIO.createImageOutputStream(file)) {
				writers[index].setOutput(output);
				// A blank gray image 4 pixels wide and 2 high.
				writers[index].write(new BufferedImage(4, 2, BufferedImage.TYPE_BYTE_GRAY));
			}
			// Three extra bytes after the image data, which opening must tolerate.
			Files.write(file.toPath(), new byte[] { 0, 0, 0 }, StandardOpenOption.APPEND);
			// 10 m pixels, upper-left pixel centred on (1005, 2995)
			Files.writeString(directory.resolve("photo." + extensions[index][1]), "10\n0\n0\n-10\n1005\n2995\n");

			ImageLayer layer = (ImageLayer) new LayerFactory().createImageLayer(file);

			// The world file gives pixel centres, so each edge lies half a pixel, 5 m, further
			// out: min x 1005 - 5 = 1000, max y 2995 + 5 = 3000, max x 1000 + 4 x 10 = 1040, min y
			// 3000 - 2 x 10 = 2980.
			assertEnvelope(new ReferencedEnvelope(1000, 1040, 2980, 3000, null), getBounds(layer));
			assertEquals(4, layer.getData().getWidth());
		}
	}

	@Test
	void textFileIsRefused() throws Exception {
		File file = Files.writeString(directory.resolve("notes.txt"), "not a raster\n").toFile();

		RuntimeException exception = assertThrows(RuntimeException.class,
				() -> new LayerFactory().createImageLayer(file));

		// The refusal must carry the localised message.
		assertEquals(WelnorenLocale.getWelnorenString("ThisIsNotARasterFile.text"), exception.getMessage());
	}
}
