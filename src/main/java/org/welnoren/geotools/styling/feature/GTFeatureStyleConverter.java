package org.welnoren.geotools.styling.feature;

import org.geotools.styling.Style;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.geotools.model.style.DefaultStyle;
import org.welnoren.geotools.model.style.GeometryStyle;
import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.geotools.styling.Styles;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Converts the model2 style of a feature layer to the GeoTools style drawing it. No style gives
 * the default style of the layer's geometry ({@link DefaultStyle}); palettes of the model2 style
 * are for rasters only. Read-only.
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
		return Styles.style(GeometryKind.of(featureType).createSymbolizer(GeometryStyle.DEFAULT_FILL,
				GeometryStyle.DEFAULT_STROKE, GeometryStyle.DEFAULT_WIDTH, GeometryStyle.DEFAULT_SIZE));
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}
}
