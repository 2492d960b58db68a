/*
 * Offers CSV export in a file chooser: csv files, written through the given exporter.
 */
package org.util.swing.filechooser.filter.export.csv;

import org.util.io.FileExporter;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;

public class CsvExporterFileFilter extends ExporterFileFilter {

	public CsvExporterFileFilter(FileExporter fileExporter) {
		super("CSV (*.csv)", "csv", fileExporter);
	}
}
