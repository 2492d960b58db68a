/*
 * Captures the bounds of a GeoTools source's features once, at construction, and exposes the
 * envelope's corners; later changes to the source are not seen.
 */
package org.welnoren.geotools.model2.geometry.bbox;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.welnoren.model2.geometry.bbox.BoundingBox;

/**
 * The bounding box of the features of a GeoTools source, read when built.
 */
public class GTBoundingBox implements BoundingBox {

	private final ReferencedEnvelope envelope;

	public GTBoundingBox(SimpleFeatureSource simpleFeatureSource) throws IOException {
		// Reading the bounds goes through getFeatures, so an IOException surfaces from this
		// constructor.
		envelope = simpleFeatureSource.getFeatures().getBounds();
	}

	@Override
	public double getMinX() {
		return envelope.getMinX();
	}

	@Override
	public double getMinY() {
		return envelope.getMinY();
	}

	@Override
	public double getMaxX() {
		return envelope.getMaxX();
	}

	@Override
	public double getMaxY() {
		return envelope.getMaxY();
	}
}
