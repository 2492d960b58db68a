/*
 * Checks a wrapped JTS geometry and reports at most one localized error.
 */
package org.welnoren.jts.geom;

import com.jgoodies.validation.*;

import org.welnoren.i18n.WelnorenLocale;

/** A JTS geometry must be present, not empty and valid. */
public class GTGeometryValidator implements Validator<GTGeometry> {

	@Override
	public ValidationResult validate(GTGeometry gtGeometry) {
		ValidationResult result = new ValidationResult();
		var geometry = gtGeometry.getGeometry();
		// The null test comes first so isEmpty is never called on null, and the message then shows
		// "null"; a result with no errors means valid.
		if (geometry == null || geometry.isEmpty() || !geometry.isValid())
			result.addError(String.format(WelnorenLocale.getWelnorenString("InvalidGeometry.pattern"), geometry));
		return result;
	}
}
