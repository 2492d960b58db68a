/*
 * Checks that building a JPanelBrewerStyle for a point layer gives the layer a class style on
 * attribute "z". The limits must span the data's minimum and maximum, and the rule filters must
 * place each feature in exactly one class. The layer's drawn feature style must equal the style's
 * own.
 */
package org.welnoren.swing.geotools.style;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.geotools.data.DataUtilities;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.styling.Rule;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model.style.BrewerStyle;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.model.ProjectFactory;
import org.welnoren.r.model2.RTests;

class JPanelBrewerStyleTest {

	@Test
	void numericClassesCoverTheAttributeRange(@TempDir Path directory) throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		DatasetLayer layer = (DatasetLayer) RTests.layer(directory, DefaultGeographicCRS.WGS84,
				new double[][] { { 0, 0, 3.5 }, { 1, 2, 7 }, { 2, 4, 12.25 }, { 3, 6, 9 }, { 4, 8, 20 } });

		// Only the constructor is called; the test relies on its side effect of setting the
		// layer's style.
		new JPanelBrewerStyle(layer);

		BrewerStyle style = (BrewerStyle) layer.getStyle();
		double[] limits = style.getLimits();
		assertEquals("z", style.getAttribute());
		// The first and last limits are the smallest (3.5) and largest (20) of the five "z"
		// values.
		assertEquals(3.5, limits[0]);
		assertEquals(20, limits[limits.length - 1]);
		// every feature falls in exactly one class, the drawn style being the layer's
		assertEquals(style.getStyle(), layer.getFeatureLayer().getStyle());
		// Counts the rules whose filter matches each feature. A count other than 1 means
		// overlapping or missing classes, and the failing value is shown.
		for (SimpleFeature feature : DataUtilities.list(layer.getSimpleFeatureSource().getFeatures()))
			assertEquals(1, style.getStyle().featureTypeStyles().get(0).rules().stream().map(Rule::getFilter)
					.filter(filter -> filter.evaluate(feature)).count(), feature.getAttribute("z").toString());
	}
}
