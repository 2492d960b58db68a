/*
 * Replacement for GeoTools' gt-image WorldImageFormat, not in geotools-wrapper: an image that
 * ImageIO reads (JPEG 2000 included) with a world file.
 */
package org.geotools.gce.image;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;
import org.geotools.coverage.grid.io.AbstractGridCoverage2DReader;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.imageio.GeoToolsWriteParams;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.grid.GridCoverageWriter;

public final class WorldImageFormat extends AbstractGridFormat {

	public WorldImageFormat() {
		mInfo = Map.of("name", "WorldImage");
	}

	/**
	 * The world file of an image: same base name, extension made of the image extension's first
	 * and last letters and "w" (.tfw, .pgw, .j2w...) or "wld", in lower or upper case; null when
	 * there is none.
	 */
	public static File getWorldFile(File image) {
		String extension = FilenameUtils.getExtension(image.getName());
		String letters = extension.isEmpty() ? "wld"
				: "" + extension.charAt(0) + extension.charAt(extension.length() - 1) + "w";
		for (String candidate : new String[] { letters, letters.toUpperCase(), "wld", "WLD" }) {
			File worldFile = new File(FilenameUtils.removeExtension(image.getPath()) + "." + candidate);
			if (worldFile.isFile())
				return worldFile;
		}
		return null;
	}

	@Override
	public boolean accepts(Object source, Hints hints) {
		if (!(source instanceof File file) || getWorldFile(file) == null)
			return false;
		try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
			return input != null && ImageIO.getImageReaders(input).hasNext();
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public AbstractGridCoverage2DReader getReader(Object source) {
		return getReader(source, null);
	}

	@Override
	public AbstractGridCoverage2DReader getReader(Object source, Hints hints) {
		try {
			return new WorldImageReader((File) source, hints);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	@Override
	public GridCoverageWriter getWriter(Object destination) {
		throw new UnsupportedOperationException("WorldImage writing");
	}

	@Override
	public GridCoverageWriter getWriter(Object destination, Hints hints) {
		throw new UnsupportedOperationException("WorldImage writing");
	}

	@Override
	public GeoToolsWriteParams getDefaultImageIOWriteParameters() {
		throw new UnsupportedOperationException("WorldImage writing");
	}
}
