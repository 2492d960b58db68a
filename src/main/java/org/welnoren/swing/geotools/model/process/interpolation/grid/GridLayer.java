package org.welnoren.swing.geotools.model.process.interpolation.grid;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import org.welnoren.swing.geotools.model.process.interpolation.envelope.EnvelopeLayer;

/**
 * The cells of an interpolation grid over its envelope as project files name it; no job creates one.
 */
@XStreamAlias("grid_layer")
public class GridLayer extends EnvelopeLayer {

	private double cellSize;
}
