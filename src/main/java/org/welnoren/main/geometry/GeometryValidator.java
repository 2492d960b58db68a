/*
 * Validates a geometry by checking its concrete type and passing it to the matching validator. A
 * new validator is created on every call. GTGeometry is tested first, so an object of both types
 * goes to the GTGeometry validator. The bean is lazy and exists only under the main profile.
 */
package org.welnoren.main.geometry;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

import org.welnoren.geometry.NativeGeometry;
import org.welnoren.geometry.NativeGeometryValidator;
import org.welnoren.jts.geom.GTGeometry;
import org.welnoren.jts.geom.GTGeometryValidator;
import org.welnoren.model2.geometry.Geometry;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Validate NativeGeometry and GTGeometry objects
 *
 */
@Component("geometryValidator")
@Profile("main")
@Lazy
public class GeometryValidator implements Validator<Geometry> {

    @Override
    public ValidationResult validate(Geometry geometry) {
        if (geometry instanceof GTGeometry) {
            GTGeometryValidator geometryValidator = new GTGeometryValidator();
            return geometryValidator.validate((GTGeometry) geometry);
        }
        if (geometry instanceof NativeGeometry) {
            NativeGeometryValidator geometryValidator = new NativeGeometryValidator();
            return geometryValidator.validate((NativeGeometry) geometry);
        }
        // Reached for any other geometry type and for null, because instanceof is false for null.
        throw new UnsupportedOperationException();
    }

}
