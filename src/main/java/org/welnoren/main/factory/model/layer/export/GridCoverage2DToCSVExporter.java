/*
 * Writes each band-0 cell of a grid coverage to a semicolon-separated CSV file as the world X and
 * Y of its centre and its value, under a header of the two CRS axis names and the coverage name;
 * NaN cells produce no row.
 */
package org.welnoren.main.factory.model.layer.export;

import com.opencsv.CSVWriter;

import java.awt.image.Raster;
import java.io.File;
import java.io.FileWriter;

import org.welnoren.geotools.crs.CRSUtils;
import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.geometry.DirectPosition2D;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.TransformException;

public class GridCoverage2DToCSVExporter extends GridCoverage2DExporter {

	private final CSVUtils csv = new CSVUtils();

	public GridCoverage2DToCSVExporter(GridCoverage2D gridCoverage2d) {
		super(gridCoverage2d);
	}

	@Override
	public void exportTo(File file) throws Exception {
		FileWriter fileWriter = new FileWriter(file);
		getHeaderWriter(fileWriter).writeNext(getHeader());
		// Flushed so the all-quoted header lands in the FileWriter ahead of the data rows from the
		// second writer; closing the data writer then closes the file.
		getHeaderWriter(fileWriter).flush();
		writeData(getDataWriter(fileWriter), getData());
		getDataWriter(fileWriter).close();
	}
	
	private String getAttributeName() {
		return gridCoverage2D.getName().toString();
	}
	
	private String getAxisName(int dimension) {
		return CRSUtils.getAxisName(getCoordinateReferenceSystem(), dimension);
	}
	
	private CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return gridCoverage2D.getCoordinateReferenceSystem();
	}

	private CSVUtils getCsv() {
		return csv;
	}
	
	private CSVWriter getDataWriter(FileWriter fileWriter) {
		return getCsv().getDataWriter(fileWriter);
	}

	private String[] getHeader() {
		return new String[] { getAxisName(0), getAxisName(1),
				getAttributeName() };
	}

	private CSVWriter getHeaderWriter(FileWriter fileWriter) {
		return getCsv().getHeaderWriter(fileWriter);
	}

	private void writeData(CSVWriter writer, Raster coverage)
			throws TransformException {
		// Column-major order: the outer loop walks columns, so rows go down column 0 first, then
		// column 1, and so on.
		for (int i = 0; i < coverage.getWidth(); i++)
			for (int j = 0; j < coverage.getHeight(); j++) {
				writeDatum(
						writer,
						gridToWorld(new GridCoordinates2D(i, j)),
						coverage.getSampleDouble(i, j, DEFAULT_BAND));
			}
	}

	private void writeDatum(CSVWriter writer, DirectPosition2D coordinates,
			double value) {
		if (!Double.isNaN(value)) {
			writer.writeNext(new String[] {
					Double.toString(coordinates.getX()),
					Double.toString(coordinates.getY()),
					Double.toString(value) });
		}
	}
}
