package org.welnoren.model2.attribute;

import java.util.regex.Pattern;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.util.jgoodies.validation.ValidationResultUtils;
import org.welnoren.i18n.WelnorenLocale;

/**
 * An attribute name that a shapefile (DBF) column keeps unchanged, and so a CSV column too: 1 to 10
 * ASCII letters, digits or '_', starting with a letter.
 */
public class AttributeNameMatchingValidator implements Validator<String> {

	static final int MAXIMUM_LENGTH = 10;

	private static final Pattern ATTRIBUTE_NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_]{0," + (MAXIMUM_LENGTH - 1) + "}");

	@Override
	public ValidationResult validate(String name) {
		if (name != null && ATTRIBUTE_NAME.matcher(name).matches())
			return new ValidationResult();
		return ValidationResultUtils.validationResultError(
				String.format(WelnorenLocale.getWelnorenString("InvalidAttributeName.pattern"), name));
	}
}
