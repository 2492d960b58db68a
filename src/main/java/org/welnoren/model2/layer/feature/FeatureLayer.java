package org.welnoren.model2.layer.feature;

import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.style.Style;

/**
 * A layer of the features of a feature source.
 */
public interface FeatureLayer extends Layer {

	FeatureSource getFeatureSource();

	Style getStyle();

	void setStyle(Style style);
}
