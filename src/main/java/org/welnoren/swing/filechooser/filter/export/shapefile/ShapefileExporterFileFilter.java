/*
 * Export filter that pairs the "Shapefile (*.shp)" description and the shp extension with the
 * given exporter.
 */
package org.welnoren.swing.filechooser.filter.export.shapefile;

import org.util.io.FileExporter;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;

public class ShapefileExporterFileFilter extends ExporterFileFilter {

	public ShapefileExporterFileFilter(FileExporter fileExporter) {
		super("Shapefile (*.shp)", "shp", fileExporter);
	}
}
