/*
 * Validates a name string with two validators fetched by bean name from the Spring context. Their
 * results are combined through ValidationResultUtils.validateAll.
 */
package org.welnoren.main.model2.algorithm.data.fusion;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.util.jgoodies.validation.ValidationResultUtils;
import org.util.spring.BeanProvider;

@Component("fusionNameMatchingValidator")
@Lazy
public class FusionNameMatchingValidator implements Validator<String> {

    @Override
    public ValidationResult validate(String value) {
        // Both validators are looked up on every validate call. The raw Validator class is
        // assigned to Validator<String> through an unchecked conversion.
        Validator<String> rNameMatchingValidator = BeanProvider.getBean("rNameMatchingValidator", Validator.class);
        Validator<String> attributeNameMatchingValidator = BeanProvider
                .getBean("attributeNameMatchingValidator", Validator.class);
        return ValidationResultUtils.validateAll(value, rNameMatchingValidator, attributeNameMatchingValidator);
    }

}
