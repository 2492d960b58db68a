/*
 * Export filter that pairs the "GeoTIFF (*.tif)" description and the tif extension with the given
 * exporter.
 */
package org.welnoren.swing.filechooser.filter.export.geotiff;

import org.util.io.FileExporter;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;

public class GeoTiffExporterFileFilter extends ExporterFileFilter {

	public GeoTiffExporterFileFilter(FileExporter fileExporter) {
		super("GeoTIFF (*.tif)", "tif", fileExporter);
	}
}
