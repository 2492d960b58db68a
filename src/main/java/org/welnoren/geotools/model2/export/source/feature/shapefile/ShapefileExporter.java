package org.welnoren.geotools.model2.export.source.feature.shapefile;

import java.io.File;

import org.geotools.data.simple.SimpleFeatureSource;
import org.welnoren.geotools.data.shapefile.ShapefileWriteUtils;
import org.welnoren.geotools.data.simple.SimpleFeatureSourceExporter;

/**
 * Writes the features of a source whose names are valid shapefile names as a shapefile.
 */
public class ShapefileExporter extends SimpleFeatureSourceExporter {

	public ShapefileExporter(SimpleFeatureSource featureSource) {
		super(featureSource);
	}

	@Override
	public void exportTo(File file) throws Exception {
		ShapefileWriteUtils.writeShapefile(getFeatures(), getSchema(), file);
	}
}
