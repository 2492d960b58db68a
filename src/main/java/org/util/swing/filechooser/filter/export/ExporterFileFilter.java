package org.util.swing.filechooser.filter.export;

import java.io.File;

import org.util.io.FileExporter;
import org.util.io.FileNameUtils;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;

/** File filter of one export format: exports through its exporter to files with its extension. */
public abstract class ExporterFileFilter extends DefaultExtensionFileFilter {

	private final FileExporter fileExporter;

	public ExporterFileFilter(String description, String extension, FileExporter fileExporter) {
		super(description, extension);
		this.fileExporter = fileExporter;
	}

	public void exportTo(File file) throws Exception {
		fileExporter.exportTo(file);
	}

	/** The file with this filter's extension added when missing; null for null. */
	public File appendExtension(File file) {
		return FileNameUtils.addExtensionToFile(file, getExtension());
	}
}
