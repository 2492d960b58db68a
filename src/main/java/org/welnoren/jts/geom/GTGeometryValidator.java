package org.welnoren.jts.geom;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

public class GTGeometryValidator implements Validator<GTGeometry> {

	@Override
	public ValidationResult validate(GTGeometry geometry) {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
