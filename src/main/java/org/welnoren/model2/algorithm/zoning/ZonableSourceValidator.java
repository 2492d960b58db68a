/*
 * Checks a feature source before zoning: each feature's default geometry goes to the
 * "geometryValidator" bean, point coordinates are gathered, and the result gets errors for no
 * points or no numeric attribute and a warning that counts repeated locations. Every check runs,
 * so one result can carry several messages.
 */
package org.welnoren.model2.algorithm.zoning;

import com.google.common.collect.Iterables;
import com.jgoodies.validation.*;

import java.util.*;

import org.locationtech.jts.geom.*;
import org.opengis.feature.simple.SimpleFeature;
import org.util.spring.BeanProvider;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.jts.geom.GTGeometry;
import org.welnoren.model2.feature.source.*;

/** Errors: no point, no numeric attribute, invalid geometries; warning: points sharing a location. */
public class ZonableSourceValidator implements Validator<FeatureSource> {

	@Override
	public ValidationResult validate(FeatureSource featureSource) {
		Validator geometryValidator = BeanProvider.getBean("geometryValidator", Validator.class);
		ValidationResult result = new ValidationResult();
		List<Coordinate> points = new ArrayList<>();
		for (Object feature : featureSource.getFeatures()) {
			Object geometry = ((SimpleFeature) feature).getDefaultGeometry();
			// Every geometry is validated, not only points, so an invalid non-point geometry still
			// adds errors.
			result.addAllFrom(geometryValidator.validate(new GTGeometry((Geometry) geometry)));
			if (geometry instanceof Point point)
				points.add(point.getCoordinate());
		}
		// Coordinate equality compares x and y only: five points on three distinct locations give
		// 2.
		int duplicates = points.size() - new HashSet<>(points).size();
		if (points.isEmpty())
			result.addError(WelnorenLocale.getWelnorenString("NoPoint.text"));
		if (Iterables.isEmpty(FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class)))
			result.addError(WelnorenLocale.getWelnorenString("NoNumericAttribute.text"));
		if (duplicates > 0)
			result.addWarning(String.format(WelnorenLocale.getWelnorenString("DuplicateLocations.pattern"), duplicates));
		return result;
	}
}
