package org.welnoren.swing.geotools.style;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Arrays;

import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.styling.Rule;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.model.style.BrewerStyle;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.model.ProjectFactory;

class JPanelBrewerStyleTest {

	@Test
	void numericClassesCoverTheAttributeRange(@TempDir Path directory) throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		DatasetLayer layer = DataLayers.create(directory);

		new JPanelBrewerStyle(layer);

		BrewerStyle style = (BrewerStyle) layer.getStyle();
		double[] limits = style.getLimits();
		assertEquals("yield", style.getAttribute());
		assertEquals(Arrays.stream(DataLayers.YIELDS).min().getAsDouble(), limits[0]);
		assertEquals(Arrays.stream(DataLayers.YIELDS).max().getAsDouble(), limits[limits.length - 1]);
		// every feature falls in exactly one class, the drawn style being the layer's
		assertEquals(style.getStyle(), layer.getFeatureLayer().getStyle());
		try (SimpleFeatureIterator features = layer.getSimpleFeatureSource().getFeatures().features()) {
			while (features.hasNext()) {
				SimpleFeature feature = features.next();
				long classes = style.getStyle().featureTypeStyles().get(0).rules().stream()
						.map(Rule::getFilter).filter(filter -> filter.evaluate(feature)).count();
				assertEquals(1, classes, feature.getAttribute("yield").toString());
			}
		}
	}
}
