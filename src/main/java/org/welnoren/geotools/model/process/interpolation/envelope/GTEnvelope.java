/*
 * Keeps the bounds of an interpolation envelope together with the coordinate reference system of
 * the GeoTools envelope it was built from, so that XStream persists both.
 */
package org.welnoren.geotools.model.process.interpolation.envelope;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.geotools.crs.persistence.CRSConverter;
import org.welnoren.model.process.interpolation.envelope.Envelope;

/**
 * An interpolation envelope with its coordinate reference system.
 */
@XStreamAlias("gt_envelope")
public class GTEnvelope extends Envelope {

	/**
	 * The CRS is written and read through CRSConverter.
	 */
	@XStreamConverter(CRSConverter.class)
	private final CoordinateReferenceSystem crs;

	public GTEnvelope(ReferencedEnvelope envelope) {
		// Passes minimum x, minimum y, maximum x, maximum y to the base envelope.
		super(envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(), envelope.getMaxY());
		this.crs = envelope.getCoordinateReferenceSystem();
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem() {
		return crs;
	}
}
