package org.welnoren.geotools.model2.source.raster.file;

import java.io.File;

import org.welnoren.model2.source.raster.file.RasterFileSource;

/**
 * A raster file in a format that GeoTools reads.
 */
public class GTRasterFileSource implements RasterFileSource {

	private final File file;

	public GTRasterFileSource(File file) {
		this.file = file;
	}

	@Override
	public File getFile() {
		return file;
	}
}
