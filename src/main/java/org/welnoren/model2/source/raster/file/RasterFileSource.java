package org.welnoren.model2.source.raster.file;

import java.io.File;

/**
 * A raster read from a file.
 */
public interface RasterFileSource {

	File getFile();
}
