package org.welnoren.geotools.model2.feature.source;

import org.welnoren.model2.feature.source.FeatureSource;

public class GTFeatureSourceUtils {

	/**
	 * The source as a GTFeatureSource, which every source whose features the program reads is.
	 */
	public static GTFeatureSource getGtFeatureSource(FeatureSource featureSource) {
		return (GTFeatureSource) featureSource;
	}
}
