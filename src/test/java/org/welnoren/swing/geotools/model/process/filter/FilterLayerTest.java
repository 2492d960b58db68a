/*
 * Exercises the filter process: a FilterProcessModel built on a CSV point layer keeps the features
 * whose attribute "v" lies between a minimum and a maximum, and FilterLayer exposes them as a
 * feature source. The tests cover the default bounds, validation of typed bounds through
 * FilterProcessAdapter (including locale-dependent number parsing), unique names from
 * FilteredNameGenerator and survival of an XML save and reopen. ProjectFactory must hold a
 * ModelFactory before any helper runs, because every helper reads its factories from it.
 */
package org.welnoren.swing.geotools.model.process.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Iterables;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.geotools.data.DataUtilities;
import org.geotools.referencing.CRS;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.process.filter.FilterProcessModel;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.model.Map;
import org.welnoren.model.Project;
import org.welnoren.model.ProjectFactory;
import org.welnoren.spring.WelnoRenApplicationContextProvider;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.model.process.filter.FilteredNameGenerator;
import org.welnoren.model2.layer.cache.LayerCache;
import org.welnoren.swing.geotools.process.filter.JPanelFilter;

class FilterLayerTest {

	@TempDir
	Path directory;

	@BeforeAll
	static void setFactory() {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
	}

	/** A data layer of points whose attribute "v" is 1 to 6 (the third point has NaN). */
	private DataLayer dataLayer() throws Exception {
		File file = Files.writeString(directory.resolve("points.csv"),
				"x;y;name;v\n0;0;a;1\n1;0;b;2\n2;0;c;NaN\n3;0;d;3\n4;0;e;4.5\n5;0;f;6\n").toFile();
		return ProjectFactory.getInstance().getLayerFactory().createDataLayer(new DataPointCSVModel(file),
				CoordinateReferenceSystemUtils.getCoordinateSystem(CRS.decode("EPSG:2154")));
	}

	private static FilterLayer filterLayer(FilterProcessModel model, String name) throws Exception {
		// Each call creates a new layer from the current state of the model, so bounds set
		// beforehand apply.
		return new FilterLayer(model, name, ProjectFactory.getInstance().getStyleFactory().createDefaultStyle());
	}

	private static List<Object> values(FilterLayer layer) throws Exception {
		// Returns the "v" attribute of each filtered feature, in read order.
		return DataUtilities.list(layer.getSimpleFeatureSource().getFeatures()).stream().map(f -> f.getAttribute("v")).toList();
	}

	@Test
	void keepsThePointsWhoseValueLiesBetweenTheBounds() throws Exception {
		FilterProcessModel model = new FilterProcessModel((Featurable) dataLayer());
		// Only "v" is offered; "name" holds text and is not listed.
		assertEquals(List.of(new AttributeModel("v")), model.getAttributes());
		// The default bounds are the extreme values 1 and 6; the NaN of the third point is
		// ignored.
		assertEquals(1.0, model.getMinimum());
		assertEquals(6.0, model.getMaximum());
		model.setMinimum(2);
		model.setMaximum(4.5);

		FilterLayer layer = filterLayer(model, "filtered");

		// The bounds are inclusive: 2 to 4.5 keeps 2, 3 and 4.5, and drops 1, 6 and NaN.
		assertEquals(List.of(2.0, 3.0, 4.5), values(layer));
		assertTrue(new LayerCache().isZonable(layer));
	}

	@Test
	void refusesAnInvertedRangeOrAValueThatIsNotANumber() throws Exception {
		FilterProcessModel model = new FilterProcessModel((Featurable) dataLayer());
		FilterProcessAdapter adapter = new FilterProcessAdapter(new JPanelFilter(), model);

		adapter.getMinimumModel().setValue("5");
		adapter.getMaximumModel().setValue("2");
		// Minimum 5 above maximum 2 is an inverted range, so the commit reports an error and
		// building a layer from the model throws.
		assertTrue(adapter.commit().hasErrors());
		assertThrows(IllegalStateException.class, () -> filterLayer(model, "filtered"));

		adapter.getMaximumModel().setValue("6");
		// "0,5" is no number in English (not 5) and 0.5 in French
		adapter.getMinimumModel().setValue("0,5");
		// The default locale is saved and restored in finally so the English/French switch does
		// not leak into other tests.
		Locale locale = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			assertTrue(adapter.commit().hasErrors());
			Locale.setDefault(Locale.FRENCH);
			assertTrue(adapter.commit().isEmpty());
			assertEquals(0.5, model.getMinimum());
		} finally {
			Locale.setDefault(locale);
		}
		// Bounds 5 to 6 keep only the last point, whose value is 6.
		adapter.getMinimumModel().setValue("5");
		assertTrue(adapter.commit().isEmpty());
		assertEquals(List.of(6.0), values(filterLayer(model, "filtered")));
	}

	@Test
	void theNameIsUniqueInItsContainer() throws Exception {
		Map map = ProjectFactory.getInstance().createMap("map");
		DataLayer dataLayer = dataLayer();
		map.addLayer(dataLayer);
		// Each pass asks the generator for a name against the map's current content. The second
		// filter layer, at index 2 after the data layer and the first filter layer, therefore gets
		// the "(2)" suffix.
		for (int i = 0; i < 2; i++)
			map.addLayer(filterLayer(new FilterProcessModel((Featurable) dataLayer),
					new FilteredNameGenerator(dataLayer, map).fn()));

		assertEquals("points filtered (2)", Iterables.get(map, 2).getName());
	}

	@Test
	void aSavedProjectOpensWithTheFilteredPoints() throws Exception {
		Project project = ProjectFactory.getInstance().createProject();
		Map map = ProjectFactory.getInstance().createMap("map");
		project.addMap(map);
		DataLayer dataLayer = dataLayer();
		FilterProcessModel model = new FilterProcessModel((Featurable) dataLayer);
		// Only the minimum is set, so the maximum stays at its default of 6 and 3, 4.5 and 6 are
		// kept.
		model.setMinimum(3);
		// The filter layer is placed before its source in the map; the reopened project is still
		// expected to rebuild its features.
		map.addLayer(filterLayer(model, "filtered"));
		map.addLayer(dataLayer);
		XMLPersistence persistence = new XMLPersistence();

		Project opened = (Project) persistence.fromString(persistence.toString(project));

		FilterLayer layer = (FilterLayer) Iterables.get(opened.getMap(0), 0);
		assertEquals(List.of(3.0, 4.5, 6.0), values(layer));
	}
}
