/*
 * Wraps any feature source as a GeoTools one by unwrapping the simple feature source beneath it,
 * so zoning code can read GeoTools simple features whatever the source's kind.
 */
package org.welnoren.model2.algorithm.zoning;

import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.FeatureSource;

/** The validated source to zone, as GeoTools simple features. */
public class ZonableSource extends GTFeatureSource {

	public ZonableSource(FeatureSource featureSource) {
		super(GTFeatureSourceUtils.getGtFeatureSource(featureSource).getSimpleFeatureSource());
	}
}
