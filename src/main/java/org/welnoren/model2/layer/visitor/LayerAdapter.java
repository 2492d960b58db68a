/*
 * Gives every LayerVisitor overload an empty body, so a subclass overrides only the layer kinds it
 * needs, as LayerCache does.
 */
package org.welnoren.model2.layer.visitor;

import net.sf.jga.fn.Visitable;

import org.welnoren.model2.layer.feature.FeatureLayer;
import org.welnoren.model2.layer.raster.RasterLayer;

/**
 * A LayerVisitor whose visits do nothing.
 */
public abstract class LayerAdapter implements LayerVisitor {

	@Override
	public void visit(Visitable visitable) {
	}

	@Override
	public void visit(FeatureLayer featureLayer) {
	}

	@Override
	public void visit(RasterLayer rasterLayer) {
	}
}
