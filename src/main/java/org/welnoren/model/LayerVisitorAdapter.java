/*
 * Overriding one method catches every narrower kind without its own override:
 * visit(FeaturableLayer) alone receives data, shapefile and filter layers.
 */
package org.welnoren.model;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.welnoren.model.layer.DataLayer;
import org.welnoren.model.layer.ShapefileLayer;
import org.welnoren.model.process.filter.FilterLayer;
import org.welnoren.model.process.interpolation.InterpolationLayer;

/**
 * Visits stylable layers by kind; each default hands the layer on to the wider kind.
 */
public class LayerVisitorAdapter implements Visitor {

	@Override
	public void visit(Visitable visitable) {
	}

	/**
	 * End of every chain; it does nothing.
	 */
	public void visit(StylableLayer layer) {
	}

	public void visit(FeaturableLayer layer) {
		visit((StylableLayer) layer);
	}

	public void visit(RasterableLayer layer) {
		visit((StylableLayer) layer);
	}

	public void visit(DataLayer layer) {
		visit((FeaturableLayer) layer);
	}

	public void visit(ShapefileLayer layer) {
		visit((FeaturableLayer) layer);
	}

	public void visit(FilterLayer layer) {
		visit((FeaturableLayer) layer);
	}

	/**
	 * An interpolation layer goes on to visit(RasterableLayer) and then to visit(StylableLayer).
	 */
	public void visit(InterpolationLayer layer) {
		visit((RasterableLayer) layer);
	}
}
