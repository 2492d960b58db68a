/*
 * Adapts a GeoTools SimpleFeatureSource to the model's FeatureSource. Name, coordinate system,
 * data attributes and features are read from the wrapped source on each call, not cached.
 * IOExceptions from GeoTools are rethrown as UncheckedIOException. Visitors that extend
 * GTSourceAdapter get a visit typed to this class; others get the generic one.
 */
package org.welnoren.geotools.model2.feature.source;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import net.sf.jga.fn.Visitor;

import org.geotools.data.DataUtilities;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.model2.source.visitor.GTSourceAdapter;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.feature.source.FeatureSource;

/**
 * A feature source of GeoTools simple features.
 */
public class GTFeatureSource implements FeatureSource {

	private final SimpleFeatureSource simpleFeatureSource;

	public GTFeatureSource(SimpleFeatureSource simpleFeatureSource) {
		this.simpleFeatureSource = simpleFeatureSource;
	}

	public SimpleFeatureSource getSimpleFeatureSource() {
		return simpleFeatureSource;
	}

	@Override
	public String getName() {
		// The local part only, without the namespace.
		return simpleFeatureSource.getName().getLocalPart();
	}

	@Override
	public CoordinateSystem getCoordinateSystem() {
		// Null when the schema has no coordinate reference system.
		return CoordinateReferenceSystemUtils.getCoordinateSystem(simpleFeatureSource.getSchema()
				.getCoordinateReferenceSystem());
	}

	@Override
	public List<Attribute> getDataAttributes() {
		return AttributeUtils.getDataAttributes(simpleFeatureSource.getSchema());
	}

	/**
	 * The features read now from the GeoTools source.
	 */
	@Override
	public List<SimpleFeature> getFeatures() {
		try {
			// DataUtilities.list copies every feature into a list, so each call reads the whole
			// source again.
			return DataUtilities.list(simpleFeatureSource.getFeatures());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public int getFeatureSize() {
		try {
			return simpleFeatureSource.getFeatures().size();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void accept(Visitor visitor) {
		// The cast makes overload resolution pick visit(GTFeatureSource), also for subclasses such
		// as the CSV and convex hull sources.
		if (visitor instanceof GTSourceAdapter) {
			((GTSourceAdapter) visitor).visit(this);
		} else {
			visitor.visit(this);
		}
	}
}
