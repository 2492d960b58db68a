/*
 * Writes and reads File values as project-relative paths by turning each file into its path string
 * and passing that to the string converter.
 */
package org.welnoren.io;

import java.io.File;

/**
 * A RelativePathConverter of files.
 */
public class RelativeFileConverter extends RelativePathConverter {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class type) {
		// Only exactly File matches; a subclass of File does not.
		return type == File.class;
	}

	@Override
	public String toString(Object file) {
		return super.toString(((File) file).getPath());
	}

	@Override
	public Object fromString(String path) {
		return new File((String) super.fromString(path));
	}
}
