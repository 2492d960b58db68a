package org.welnoren.io;

import java.io.File;

/**
 * The folder of the project being read or written.
 */
public class RelativeDirectory {

	private File relativeDirectory;

	public File getRelativeDirectory() {
		return relativeDirectory;
	}

	public void setRelativeDirectory(File relativeDirectory) {
		this.relativeDirectory = relativeDirectory;
	}
}
