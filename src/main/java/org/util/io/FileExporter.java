/*
 * Writes content to the given file, letting any failure propagate.
 */
package org.util.io;

import java.io.File;

public interface FileExporter {

	void exportTo(File file) throws Exception;
}
