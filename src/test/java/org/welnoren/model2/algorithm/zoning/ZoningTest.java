/*
 * Builds in-memory point sources and checks that zoning splits two clear clusters into two zones
 * with the expected sizes and means. It also checks that the zonable-source validator rejects a
 * source without a numeric attribute and warns on duplicate points. The source helper is public
 * and static so that other tests reuse it.
 */
package org.welnoren.model2.algorithm.zoning;

import static org.junit.jupiter.api.Assertions.*;

import com.jgoodies.validation.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.junit.jupiter.api.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

public class ZoningTest {

	/** Points (x, y, value of the attribute spec) and the source over that very list. */
	public static GTFeatureSource source(List<SimpleFeature> features, String spec, Object... xyv) throws Exception {
		var type = DataUtilities.createType("t", "the_geom:Point," + spec);
		// xyv holds triples. Because of the casts, x and y must be boxed Integer values, and each
		// value must match the type given in spec.
		for (int i = 0; i < xyv.length; i += 3)
			features.add(SimpleFeatureBuilder.build(type, new Object[] { new GeometryFactory()
					.createPoint(new Coordinate((int) xyv[i], (int) xyv[i + 1])), xyv[i + 2] }, null));
		return new GTFeatureSource(new CollectionFeatureSource(new ListFeatureCollection(type, features)));
	}

	@Test
	void twoClustersMakeTwoZones() throws Exception {
		List<Object> xyv = new ArrayList<>();
		for (int i = 0; i < 8; i++)
			xyv.addAll(List.of(i % 4 + i / 4 * 10, i % 2, i < 4 ? 1.0 + i : 20.0 + i));
		Zoning.Result result = new Zoning(source(new ArrayList<>(), "v:Double", xyv.toArray())).compute("v", 2);
		assertArrayEquals(new int[] { 4, 4 }, result.sizes());
		assertArrayEquals(new double[] { 2.5, 25.5 }, result.means());
	}

	@Test
	void validatorReportsMissingNumericAttributeAndDuplicates() throws Exception {
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		ZonableSourceValidator validator = new ZonableSourceValidator();
		// Only a string attribute gives an error, as there is nothing numeric to zone.
		assertTrue(validator.validate(source(new ArrayList<>(), "s:String", 0, 0, "a")).hasErrors());
		// Two points at (0, 0) give a warning but no error.
		ValidationResult result = validator.validate(source(new ArrayList<>(), "v:Double", 0, 0, 1.0, 0, 0, 2.0, 1, 0, 3.0));
		assertFalse(result.hasErrors());
		assertTrue(result.hasWarnings());
	}
}
