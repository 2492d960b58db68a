package org.welnoren.model2.algorithm.zoning;

import com.google.common.collect.Iterables;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.HashSet;
import java.util.Set;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.util.spring.BeanProvider;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.jts.geom.GTGeometry;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;

/** Errors: no point, no numeric attribute, invalid geometries; warning: points sharing a location. */
public class ZonableSourceValidator implements Validator<FeatureSource> {

	@Override
	@SuppressWarnings("unchecked")
	public ValidationResult validate(FeatureSource featureSource) {
		Validator<org.welnoren.model2.geometry.Geometry> geometryValidator = BeanProvider.getBean("geometryValidator",
				Validator.class);
		ValidationResult result = new ValidationResult();
		Set<Object> locations = new HashSet<>();
		int points = 0, duplicates = 0;
		for (Object feature : featureSource.getFeatures()) {
			Object geometry = ((SimpleFeature) feature).getDefaultGeometry();
			result.addAllFrom(geometryValidator.validate(new GTGeometry((Geometry) geometry)));
			if (geometry instanceof Point) {
				points++;
				if (!locations.add(((Point) geometry).getCoordinate()))
					duplicates++;
			}
		}
		if (points == 0)
			result.addError(WelnorenLocale.getWelnorenString("NoPoint.text"));
		if (Iterables.isEmpty(FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class)))
			result.addError(WelnorenLocale.getWelnorenString("NoNumericAttribute.text"));
		if (duplicates > 0)
			result.addWarning(String.format(WelnorenLocale.getWelnorenString("DuplicateLocations.pattern"), duplicates));
		return result;
	}
}
