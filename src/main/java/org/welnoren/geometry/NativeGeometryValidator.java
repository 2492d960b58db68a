package org.welnoren.geometry;

import com.jgoodies.validation.*;

/** This build has no native geometry: NativeGeometry exposes nothing to check, so nothing is reported. */
public class NativeGeometryValidator implements Validator<NativeGeometry> {

	@Override
	public ValidationResult validate(NativeGeometry geometry) {
		return new ValidationResult();
	}
}
