/*
 * Replacement for GeoTools' gt-main FeatureLayer, not in geotools-wrapper: a layer of a feature
 * source.
 */
package org.geotools.map;

import java.io.IOException;

import org.geotools.data.DataUtilities;
import org.geotools.data.FeatureSource;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import lombok.Getter;

public class FeatureLayer extends StyleLayer {

	@Getter
	private final FeatureSource<?, ?> featureSource;

	public FeatureLayer(FeatureSource<?, ?> featureSource, Style style) {
		super(style);
		this.featureSource = featureSource;
	}

	@SuppressWarnings("unchecked")
	public SimpleFeatureSource getSimpleFeatureSource() {
		return DataUtilities.simple((FeatureSource<SimpleFeatureType, SimpleFeature>) featureSource);
	}

	/** The source's bounds, else its features' bounds; null when they cannot be read. */
	@Override
	public ReferencedEnvelope getBounds() {
		try {
			ReferencedEnvelope bounds = featureSource.getBounds();
			return bounds != null ? bounds : featureSource.getFeatures().getBounds();
		} catch (IOException e) {
			return null;
		}
	}
}
