package org.welnoren.model.process.filter;

import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.Style;

/**
 * A layer of the points of another layer kept by a filter.
 */
public abstract class FilterLayer extends FeaturableLayer {

	protected FilterLayer(String name, Style style) {
		super(name, style);
	}

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}
}
