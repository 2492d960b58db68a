/*
 * Checks whether a feature source can be styled by the brewer. The source must contain features
 * and must bind at least one data attribute of Number or String type. Both checks are evaluated
 * before validateAll merges their results, so one source can report both errors at once.
 */
package org.welnoren.main.model2.style.brewer;

import com.google.common.collect.ImmutableList;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import java.util.List;

import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.util.jgoodies.validation.ValidationResultUtils;

public final class FeatureSourceBrewableValidator implements
		Validator<FeatureSource> {

    @Override
    public ValidationResult validate(FeatureSource featureSource) {
		return ValidationResultUtils.validateAll(validateFeatureSize(featureSource),validateDataAttributesBindingSize(featureSource));

	}

    private ValidationResult validateDataAttributesBindingSize(FeatureSource featureSource) {
        List<Attribute> numberAttributesBinding=ImmutableList.copyOf(FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class));
        List<Attribute> stringAttributesBinding=ImmutableList.copyOf(FeatureSourceUtils.getDataAttributesBinding(featureSource, String.class));
        // Passes when the two lists together hold any attribute. For example, zero number
        // attributes and two string attributes give 0 + 2 > 0 and no error. Only when both lists
        // are empty is the error built, naming the source.
        return numberAttributesBinding.size()+stringAttributesBinding.size()>0?ValidationResult.EMPTY:ValidationResultUtils.validationResultError(String.format("FeatureSource '%s' has no brewable attributes",featureSource.getName()));
    }

    private ValidationResult validateFeatureSize(FeatureSource featureSource) {
		return featureSource.getFeatureSize() != 0 ? ValidationResult.EMPTY
				: ValidationResultUtils
						.validationResultError(String.format(
								"FeatureSource '%s' has no features",
								featureSource));
	}

}
