package org.util.swing.filechooser.filter.extension;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files with one of the extensions, ignoring case.
 */
public class DefaultExtensionFileFilter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public DefaultExtensionFileFilter(String description, String... extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		for (String extension : extensions) {
			if (name.regionMatches(true, name.length() - extension.length() - 1, "." + extension, 0,
					extension.length() + 1)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/** The first extension. */
	public String getExtension() {
		return extensions[0];
	}
}
