package org.util.io;

import java.io.File;

public final class FileUtils {

	private FileUtils() {
	}

	/** The folder of the file, as an absolute file. */
	public static File getFullPathNoEndSeparatorFile(File file) {
		return file.getAbsoluteFile().getParentFile();
	}
}
