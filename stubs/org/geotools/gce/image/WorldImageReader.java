/*
 * Replacement for GeoTools' gt-image WorldImageReader: the whole image as one coverage placed by
 * its world file, in the CRS of its .prj or the default one.
 */
package org.geotools.gce.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;
import org.geotools.coverage.GridSampleDimension;
import org.geotools.coverage.TypeMap;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridEnvelope2D;
import org.geotools.coverage.grid.GridGeometry2D;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.data.DataSourceException;
import org.geotools.data.WorldFileReader;
import org.geotools.geometry.GeneralEnvelope;
import org.geotools.referencing.CRS;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.grid.Format;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.datum.PixelInCell;

public final class WorldImageReader extends org.geotools.coverage.grid.io.AbstractGridCoverage2DReader {

	private final BufferedImage image;
	private final GridGeometry2D gridGeometry;

	/**
	 * Only a File source is taken here, unlike GeoTools' reader, which also accepts URLs and image
	 * input streams.
	 */
	public WorldImageReader(File file, Hints hints) throws IOException {
		super(file, hints);
		image = readImage(file);
		File prj = new File(FilenameUtils.removeExtension(file.getPath()) + ".prj");
		try {
			crs = prj.isFile() ? CRS.parseWKT(Files.readString(prj.toPath()))
					: AbstractGridFormat.getDefaultCRS();
		} catch (FactoryException e) {
			throw new DataSourceException("Bad projection in " + prj, e);
		}
		raster2Model = new WorldFileReader(WorldImageFormat.getWorldFile(file)).getTransform();
		coverageName = FilenameUtils.getBaseName(file.getName());
		originalGridRange = new GridEnvelope2D(0, 0, image.getWidth(), image.getHeight());
		gridGeometry = new GridGeometry2D(originalGridRange, PixelInCell.CELL_CENTER, raster2Model, crs, hints);
		originalEnvelope = new GeneralEnvelope(gridGeometry.getEnvelope());
	}

	/** Tries each ImageIO reader in turn: of the two JPEG 2000 readers on the class path, one works. */
	private static BufferedImage readImage(File file) throws IOException {
		Throwable failure = null;
		try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
			for (Iterator<ImageReader> readers = ImageIO.getImageReaders(input); readers.hasNext();) {
				ImageReader reader = readers.next();
				try {
					input.seek(0);
					reader.setInput(input);
					return reader.read(0);
				} catch (Exception | LinkageError e) {
					failure = e;
				} finally {
					reader.dispose();
				}
			}
		}
		throw new DataSourceException("No image reader could read " + file, failure);
	}

	@Override
	public Format getFormat() {
		return new WorldImageFormat();
	}

	/** The whole image, its bands named by their colour interpretation as GeoTools names them. */
	@Override
	public GridCoverage2D read(GeneralParameterValue[] parameters) {
		// The parameters are ignored, so the whole image comes back every time, unlike GeoTools'
		// reader, which honours a requested grid geometry by cropping and subsampling.
		GridSampleDimension[] bands = new GridSampleDimension[image.getSampleModel().getNumBands()];
		for (int band = 0; band < bands.length; band++)
			bands[band] = new GridSampleDimension(TypeMap.getColorInterpretation(image.getColorModel(), band).name());
		return coverageFactory.create(coverageName, image, gridGeometry, bands, null, null);
	}
}
