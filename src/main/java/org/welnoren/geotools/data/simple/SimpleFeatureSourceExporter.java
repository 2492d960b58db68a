/*
 * Gives file exporters the features, schema and coordinate reference system of one GeoTools
 * feature source; subclasses do the export and read through these protected accessors, each of
 * which asks the source again on every call.
 */
package org.welnoren.geotools.data.simple;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.util.io.FileExporter;

/**
 * Exports the features of a GeoTools feature source to a file.
 */
public abstract class SimpleFeatureSourceExporter implements FileExporter {

	private final SimpleFeatureSource featureSource;

	public SimpleFeatureSourceExporter(SimpleFeatureSource featureSource) {
		this.featureSource = featureSource;
	}

	protected SimpleFeatureCollection getFeatures() throws IOException {
		return featureSource.getFeatures();
	}

	protected SimpleFeatureType getSchema() {
		return featureSource.getSchema();
	}

	/**
	 * Takes the CRS from the schema's declaration, not from the features themselves.
	 */
	protected CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return getSchema().getCoordinateReferenceSystem();
	}
}
