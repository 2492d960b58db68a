package org.util.jgoodies.validation;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

public final class ValidationResultUtils {

	private ValidationResultUtils() {
	}

	/** An error holding the throwable's message, or its class name when it has none. */
	public static ValidationResult validationResultError(Throwable throwable) {
		String message = throwable.getMessage();
		return validationResultError(message == null || message.isEmpty() ? throwable.getClass().getName()
				: message);
	}

	public static ValidationResult validationResultError(String message) {
		return new ValidationResult().addError(message);
	}

	/** All the messages of the results, in order. */
	public static ValidationResult validateAll(ValidationResult... results) {
		ValidationResult merged = new ValidationResult();
		for (ValidationResult result : results) {
			merged.addAllFrom(result);
		}
		return merged;
	}

	/** The merged results of every validator on the value. */
	@SafeVarargs
	public static <T> ValidationResult validateAll(T value, Validator<T>... validators) {
		ValidationResult merged = new ValidationResult();
		for (Validator<T> validator : validators) {
			merged.addAllFrom(validator.validate(value));
		}
		return merged;
	}
}
