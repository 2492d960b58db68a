/*
 * Builds the three kinds of source layer: data points from a parsed CSV in a given coordinate
 * system, an image from a raster file, and a shapefile layer.
 */
package org.welnoren.model;

import java.io.File;
import java.io.IOException;

import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.model.layer.ImageLayer;
import org.welnoren.model.layer.ShapefileLayer;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

public interface LayerFactory {

	DataLayer createDataLayer(DataPointCSV dataPointCSV, CoordinateSystem coordinateSystem);

	ImageLayer createImageLayer(File imagefile) throws Exception;

	ShapefileLayer createShapefileLayer(File shapefile) throws IOException;
}
