package org.welnoren.geotools.model;

import org.geotools.coverage.grid.GridCoverage2D;

/**
 * A layer whose raster is a GeoTools grid coverage.
 */
public interface Rasterable {

	GridCoverage2D getGridCoverage2D();
}
