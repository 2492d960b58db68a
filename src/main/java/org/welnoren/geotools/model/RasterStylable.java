package org.welnoren.geotools.model;

import org.geotools.map.GridCoverageLayer;

/**
 * A style that can be applied to a coverage layer of the map.
 */
public interface RasterStylable extends Stylable {

	void applyToLayer(GridCoverageLayer layer) throws Exception;
}
