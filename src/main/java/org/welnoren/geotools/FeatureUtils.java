package org.welnoren.geotools;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.geotools.data.simple.SimpleFeatureSource;

public class FeatureUtils {

	/**
	 * The name of the geometry attribute of the feature types the program builds.
	 */
	public static final String GEOMETRY = "the_geom";

	public static boolean hasFeature(SimpleFeatureSource featureSource) {
		try {
			return !featureSource.getFeatures().isEmpty();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
