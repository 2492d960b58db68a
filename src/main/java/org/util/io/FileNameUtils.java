package org.util.io;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public final class FileNameUtils {

	/** Characters that Windows forbids in file names. */
	private static final String FORBIDDEN_CHARACTERS = "[\\\\/:*?\"<>|\\p{Cntrl}]";

	private FileNameUtils() {
	}

	/** Adds ".extension" unless the path already ends with it (ignoring case). */
	public static String addExtensionToPath(String path, String extension) {
		return StringUtils.endsWithIgnoreCase(path, "." + extension) ? path : path + "." + extension;
	}

	/** Null-safe {@link #addExtensionToPath(String, String)} on the file's path. */
	public static File addExtensionToFile(File file, String extension) {
		return file == null ? null : new File(addExtensionToPath(file.getPath(), extension));
	}

	public static String removeForbiddenFileNameCharacters(String fileName) {
		return fileName == null ? null : fileName.replaceAll(FORBIDDEN_CHARACTERS, "");
	}
}
