package org.welnoren.geometry;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

public class NativeGeometryValidator implements Validator<NativeGeometry> {

	@Override
	public ValidationResult validate(NativeGeometry geometry) {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
