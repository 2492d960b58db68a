package org.welnoren.r2.name;

import java.util.Set;
import java.util.regex.Pattern;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.util.jgoodies.validation.ValidationResultUtils;
import org.welnoren.i18n.WelnorenLocale;

/**
 * A syntactic R name: letters, digits, '.' and '_', starting with a letter or a dot not followed
 * by a digit, and not a reserved word.
 */
public class RNameMatchingValidator implements Validator<String> {

	private static final Pattern R_NAME = Pattern.compile("(\\p{L}|\\.(?![0-9]))[\\p{L}0-9._]*");
	private static final Pattern RESERVED_DOTS = Pattern.compile("\\.\\.(\\.|[0-9]+)");
	private static final Set<String> RESERVED = Set.of("if", "else", "repeat", "while", "function", "for", "in",
			"next", "break", "TRUE", "FALSE", "NULL", "Inf", "NaN", "NA", "NA_integer_", "NA_real_", "NA_character_",
			"NA_complex_");

	@Override
	public ValidationResult validate(String name) {
		if (name != null && R_NAME.matcher(name).matches() && !RESERVED_DOTS.matcher(name).matches()
				&& !RESERVED.contains(name))
			return new ValidationResult();
		return ValidationResultUtils
				.validationResultError(String.format(WelnorenLocale.getWelnorenString("InvalidRName.pattern"), name));
	}
}
