package org.welnoren.model2.algorithm.zoning;

import java.util.Collection;
import java.util.List;

import net.sf.jga.fn.Visitor;

import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.feature.source.FeatureSource;

public class ZonableSource implements FeatureSource {

	private final FeatureSource featureSource;

	public ZonableSource(FeatureSource featureSource) {
		this.featureSource = featureSource;
	}

	@Override
	public String getName() {
		return featureSource.getName();
	}

	@Override
	public CoordinateSystem getCoordinateSystem() {
		return featureSource.getCoordinateSystem();
	}

	@Override
	public List<Attribute> getDataAttributes() {
		return featureSource.getDataAttributes();
	}

	@Override
	public Collection<?> getFeatures() {
		return featureSource.getFeatures();
	}

	@Override
	public int getFeatureSize() {
		return featureSource.getFeatureSize();
	}

	@Override
	public void accept(Visitor visitor) {
		featureSource.accept(visitor);
	}
}
