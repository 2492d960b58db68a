/*
 * Replacement for GeoTools' gt-image module (org.geotools.gce.image), absent from the served
 * geotools-wrapper: the format of an image that ImageIO reads (JPEG 2000 included) with a world
 * file beside it and an optional .prj file.
 */
package org.geotools.gce.image;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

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
		mInfo = new HashMap<>();
		mInfo.put("name", "WorldImage");
		mInfo.put("description", "An image georeferenced by a world file");
		mInfo.put("vendor", "Geotools");
		mInfo.put("docURL", "");
		mInfo.put("version", "1.0");
	}

	/**
	 * The world file of an image: same base name, extension made of the image extension's first
	 * and last letters and "w" (.tfw, .pgw, .jgw, .j2w...) or "wld", in lower or upper case; null
	 * when there is none.
	 */
	public static File getWorldFile(File image) {
		String extension = FilenameUtils.getExtension(image.getName());
		String base = FilenameUtils.removeExtension(image.getPath());
		String letters = extension.isEmpty() ? "wld"
				: "" + extension.charAt(0) + extension.charAt(extension.length() - 1) + "w";
		for (String worldExtension : new String[] { letters, "wld" })
			for (String candidate : new String[] { worldExtension.toLowerCase(), worldExtension.toUpperCase() }) {
				File worldFile = new File(base + "." + candidate);
				if (worldFile.isFile())
					return worldFile;
			}
		return null;
	}

	@Override
	public boolean accepts(Object source, Hints hints) {
		if (!(source instanceof File) || getWorldFile((File) source) == null)
			return false;
		try (ImageInputStream input = ImageIO.createImageInputStream(source)) {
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
