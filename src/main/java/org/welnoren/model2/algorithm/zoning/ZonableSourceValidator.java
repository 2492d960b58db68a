package org.welnoren.model2.algorithm.zoning;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.welnoren.model2.feature.source.FeatureSource;

public class ZonableSourceValidator implements Validator<FeatureSource> {

	@Override
	public ValidationResult validate(FeatureSource featureSource) {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
