package org.welnoren.geotools.styling.feature;

import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.geotools.model.style.DefaultStyle;
import org.welnoren.geotools.styling.GeometryKind;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converts the model2 style of a feature layer (none: palettes are for rasters) to the default
 * GeoTools style of its geometry. Read-only.
 */
public class GTFeatureStyleConverter extends AbstractConverter {

	private final SimpleFeatureType featureType;

	public GTFeatureStyleConverter(ValueModel model2StyleModel, SimpleFeatureType featureType) {
		super(model2StyleModel);
		this.featureType = featureType;
	}

	@Override
	public Style convertFromSubject(Object subjectValue) {
		if (subjectValue != null)
			throw new IllegalArgumentException("Not a feature style: " + subjectValue);
		return DefaultStyle.createStyle(GeometryKind.of(featureType));
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}
}
