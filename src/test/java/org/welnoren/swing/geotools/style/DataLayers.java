package org.welnoren.swing.geotools.style;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model.style.DefaultStyle;
import org.welnoren.main.factory.model.layer.DatasetLayer;

/**
 * Data layers of the tests: points of a CSV file with a numeric attribute "yield".
 */
final class DataLayers {

	static final double[] YIELDS = { 3.5, 7, 12.25, 9, 20 };

	static DatasetLayer create(Path directory) throws Exception {
		StringBuilder csv = new StringBuilder("x;y;yield;soil\n");
		for (int i = 0; i < YIELDS.length; i++)
			csv.append(i).append(';').append(2 * i).append(';').append(YIELDS[i]).append(';').append(i % 2 == 0 ? "clay" : "sand").append('\n');
		File file = Files.writeString(directory.resolve("points.csv"), csv).toFile();
		return new DatasetLayer(new DataPointCSVModel(file), DefaultGeographicCRS.WGS84, new DefaultStyle());
	}
}
