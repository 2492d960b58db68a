/*
 * Checks that a layer is opportunable in a projected system and not in a generic engineering one.
 * Only the static layer builder of RTests is used, so R is not started. The project factory is set
 * on each call because that builder goes through it.
 */
package org.welnoren.main.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jgoodies.binding.value.ValueHolder;

import edu.rice.cs.plt.tuple.Pair;

import java.nio.file.Path;
import java.util.List;

import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.model.ProjectFactory;
import org.welnoren.r.model2.RTests;

class LayerIsOpportunableTest {

	@TempDir
	Path directory;

	private Object isOpportunable(CoordinateReferenceSystem crs) throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		// The value holder carries a list of one pair whose second element is the layer.
		return new LayerIsOpportunable(new ValueHolder(List.of(new Pair<Object, Object>(null,
				RTests.layer(directory, crs, new double[][] { { 0, 0, 1 }, { 10, 0, 2 } }))))).getValue();
	}

	@Test
	void aLayerInANonGeodeticSystemIsNotOpportunable() throws Exception {
		assertEquals(Boolean.TRUE, isOpportunable(CRS.decode("EPSG:2154")));
		assertEquals(Boolean.FALSE, isOpportunable(DefaultEngineeringCRS.GENERIC_2D));
	}
}
