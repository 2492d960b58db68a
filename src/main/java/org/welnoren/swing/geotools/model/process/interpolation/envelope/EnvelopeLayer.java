package org.welnoren.swing.geotools.model.process.interpolation.envelope;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.geotools.model.process.interpolation.envelope.GTEnvelope;

/**
 * The envelope of an interpolation grid as project files name it; no job creates one.
 */
@XStreamAlias("envelope_layer")
public class EnvelopeLayer {

	private GTEnvelope envelope;
}
