package org.util.swing.filechooser.filter.extension;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** A {@link FileNameExtensionFilter} (folders and the extensions, ignoring case) that can be extended. */
public class DefaultExtensionFileFilter extends FileFilter {

	private final FileNameExtensionFilter filter;

	public DefaultExtensionFileFilter(String description, String... extensions) {
		filter = new FileNameExtensionFilter(description, extensions);
	}

	@Override
	public boolean accept(File file) {
		return filter.accept(file);
	}

	@Override
	public String getDescription() {
		return filter.getDescription();
	}

	/** The first extension. */
	public String getExtension() {
		return filter.getExtensions()[0];
	}
}
