package org.welnoren.geotools.data.shapefile;

import java.io.File;
import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public final class ShapefileWriteUtils {

	private ShapefileWriteUtils() {
	}

	/**
	 * Writes the features as the shapefile of the file (.shp, .shx, .dbf, .prj beside it), replacing
	 * it. The schema's geometry must be "the_geom" and its attribute names valid shapefile names.
	 */
	public static void writeShapefile(FeatureCollection<SimpleFeatureType, SimpleFeature> features,
			SimpleFeatureType schema, File file) throws IOException {
		ShapefileDataStore dataStore = new ShapefileDataStore(file.toURI().toURL());
		try {
			dataStore.createSchema(schema);
			((SimpleFeatureStore) dataStore.getFeatureSource()).addFeatures(features);
		} finally {
			dataStore.dispose();
		}
	}
}
