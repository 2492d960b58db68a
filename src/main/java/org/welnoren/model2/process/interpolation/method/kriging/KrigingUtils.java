package org.welnoren.model2.process.interpolation.method.kriging;

import org.welnoren.model2.feature.source.FeatureSource;

public final class KrigingUtils {

	private KrigingUtils() {
	}

	/**
	 * The greatest number of neighbours a kriging can use: the number of features.
	 */
	public static int getMaxNMax(FeatureSource featureSource) {
		return featureSource.getFeatureSize();
	}
}
