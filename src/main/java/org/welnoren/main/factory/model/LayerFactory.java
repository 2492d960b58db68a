/*
 * Creates the concrete layer types for three kinds of input. CSV point data becomes a DatasetLayer
 * and a shapefile becomes a ShapefileLayer, each with a fresh DefaultStyle, while an image becomes
 * an ImageLayer with a fresh DefaultRasterStyle.
 */
package org.welnoren.main.factory.model;

import java.io.File;
import java.io.IOException;

import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.geotools.model.style.DefaultRasterStyle;
import org.welnoren.geotools.model.style.DefaultStyle;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.model.layer.ImageLayer;
import org.welnoren.model.layer.ShapefileLayer;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

public class LayerFactory implements org.welnoren.model.LayerFactory {

	@Override
	public DataLayer createDataLayer(DataPointCSV dataPointCSV, CoordinateSystem coordinateSystem) {
		// The DatasetLayer constructor turns the CoordinateSystem into a GeoTools coordinate
		// reference system before it builds its data source.
		return new DatasetLayer(dataPointCSV, coordinateSystem, new DefaultStyle());
	}

	@Override
	public ImageLayer createImageLayer(final File imagefile) throws Exception {
		return new org.welnoren.main.factory.model.layer.ImageLayer(imagefile, new DefaultRasterStyle());
	}

	@Override
	public ShapefileLayer createShapefileLayer(final File shapefile) throws IOException {
		return new org.welnoren.swing.geotools.layer.ShapefileLayer(shapefile, new DefaultStyle());
	}

}
