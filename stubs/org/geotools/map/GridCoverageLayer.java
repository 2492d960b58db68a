/*
 * Replacement for GeoTools' gt-main map module (org.geotools.map), absent from the served
 * geotools-wrapper: a layer of one grid coverage.
 */
package org.geotools.map;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.JTS;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.Style;
import org.locationtech.jts.geom.Polygon;
import org.opengis.feature.simple.SimpleFeatureType;

public class GridCoverageLayer extends StyleLayer {

	private final GridCoverage2D coverage;
	private SimpleFeatureSource featureSource;

	public GridCoverageLayer(GridCoverage2D coverage, Style style) {
		super(style);
		this.coverage = coverage;
	}

	public GridCoverage2D getCoverage() {
		return coverage;
	}

	@Override
	public ReferencedEnvelope getBounds() {
		return new ReferencedEnvelope(coverage.getEnvelope2D());
	}

	/**
	 * One polygon feature of the coverage's envelope, whose schema carries the coverage's CRS.
	 */
	public synchronized SimpleFeatureSource getFeatureSource() {
		if (featureSource == null) {
			SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
			typeBuilder.setName(coverage.getName().toString());
			typeBuilder.setCRS(coverage.getCoordinateReferenceSystem());
			typeBuilder.add("geom", Polygon.class);
			SimpleFeatureType type = typeBuilder.buildFeatureType();
			featureSource = new CollectionFeatureSource(new ListFeatureCollection(type,
					SimpleFeatureBuilder.build(type, new Object[] { JTS.toGeometry(getBounds()) }, null)));
		}
		return featureSource;
	}
}
