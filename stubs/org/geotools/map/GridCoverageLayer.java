/*
 * Replacement for GeoTools' gt-main GridCoverageLayer, not in geotools-wrapper: a layer of a grid
 * coverage.
 */
package org.geotools.map;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.JTS;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;
import org.locationtech.jts.geom.Polygon;

import lombok.Getter;

public class GridCoverageLayer extends StyleLayer {

	@Getter
	private final GridCoverage2D coverage;
	private SimpleFeatureSource featureSource;

	public GridCoverageLayer(GridCoverage2D coverage, Style style) {
		super(style);
		this.coverage = coverage;
	}

	@Override
	public ReferencedEnvelope getBounds() {
		return new ReferencedEnvelope(coverage.getEnvelope2D());
	}

	/** One polygon feature of the coverage's envelope, whose schema carries the coverage's CRS. */
	public synchronized SimpleFeatureSource getFeatureSource() {
		if (featureSource == null) {
			SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
			builder.setName(coverage.getName().toString());
			builder.setCRS(coverage.getCoordinateReferenceSystem());
			// Only the envelope's polygon is stored here, unlike GeoTools, whose wrapped feature
			// also holds the coverage itself in a grid attribute.
			builder.add("geom", Polygon.class);
			featureSource = DataUtilities.source(SimpleFeatureBuilder.build(builder.buildFeatureType(),
					new Object[] { JTS.toGeometry(getBounds()) }, null));
		}
		return featureSource;
	}
}
