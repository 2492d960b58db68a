/*
 * Writes one grid coverage, given at construction, to a GeoTIFF file through GeoTools'
 * GeoTiffWriter.
 */
package org.welnoren.geotools.model2.export.source.raster.geotiff;

import java.io.File;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.gce.geotiff.GeoTiffWriter;
import org.util.io.FileExporter;

/**
 * Writes a coverage to a GeoTIFF file.
 */
public class GeoTiffExporter implements FileExporter {

	private final GridCoverage2D gridCoverage2D;

	public GeoTiffExporter(GridCoverage2D gridCoverage2D) {
		this.gridCoverage2D = gridCoverage2D;
	}

	@Override
	public void exportTo(File file) throws Exception {
		GeoTiffWriter writer = new GeoTiffWriter(file);
		try {
			// Null parameters leave the writer's default settings.
			writer.write(gridCoverage2D, null);
		} finally {
			// Runs even when write fails, so the writer's resources are always released.
			writer.dispose();
		}
	}
}
