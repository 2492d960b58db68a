package org.welnoren.model.layer;

import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.Style;

/**
 * A layer of points read from a data file.
 */
public abstract class DataLayer extends FeaturableLayer {

	protected DataLayer(String name, Style style) {
		super(name, style);
	}

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}
}
