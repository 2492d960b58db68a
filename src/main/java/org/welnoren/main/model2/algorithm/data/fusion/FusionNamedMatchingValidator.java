/*
 * Validates a Named object by passing its name to a new FusionNameMatchingValidator, so the same
 * two bean-provided checks apply.
 */
package org.welnoren.main.model2.algorithm.data.fusion;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.util.object.Named;

@Component("fusionNamedMatchingValidator")
@Lazy
public class FusionNamedMatchingValidator implements Validator<Named> {

    @Override
    public ValidationResult validate(Named value) {
        FusionNameMatchingValidator fusionNameMatchingValidator = new FusionNameMatchingValidator();
        // A null value throws NullPointerException here.
        return fusionNameMatchingValidator.validate(value.getName());
    }

}
