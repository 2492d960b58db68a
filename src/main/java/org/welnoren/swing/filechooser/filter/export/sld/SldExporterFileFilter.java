/*
 * Export filter that pairs the "SLD (*.sld)" description and the sld extension with the given
 * exporter.
 */
package org.welnoren.swing.filechooser.filter.export.sld;

import org.util.io.FileExporter;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;

public class SldExporterFileFilter extends ExporterFileFilter {

	public SldExporterFileFilter(FileExporter sldExporter) {
		super("SLD (*.sld)", "sld", sldExporter);
	}
}
