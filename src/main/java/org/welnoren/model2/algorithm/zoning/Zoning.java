package org.welnoren.model2.algorithm.zoning;

import org.welnoren.model2.feature.source.FeatureSource;

public class Zoning {

	private final FeatureSource zonableSource;

	public Zoning(FeatureSource zonableSource) {
		this.zonableSource = zonableSource;
	}

	public FeatureSource getZonableSource() {
		return zonableSource;
	}
}
