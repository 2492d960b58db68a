/*
 * Lists a grid coverage's band descriptions as plain strings, translated through the program's
 * GeoTools locale, in band order.
 */
package org.welnoren.geotools;

import java.util.ArrayList;
import java.util.List;

import org.geotools.coverage.GridSampleDimension;
import org.geotools.coverage.grid.GridCoverage2D;
import org.welnoren.geotools.i18n.GTLocale;

public final class GridCoverageUtils {

	private GridCoverageUtils() {
	}

	/**
	 * The descriptions of the coverage's bands, in order, in the GeoTools locale.
	 */
	public static Iterable<String> getSampleDimensionNames(GridCoverage2D coverage) {
		// A new list is built on each call.
		List<String> names = new ArrayList<>();
		for (GridSampleDimension sampleDimension : coverage.getSampleDimensions())
			names.add(GTLocale.getGTLocaleInstance().toString(sampleDimension.getDescription()));
		return names;
	}
}
