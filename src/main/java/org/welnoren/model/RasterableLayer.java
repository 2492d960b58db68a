package org.welnoren.model;

public abstract class RasterableLayer extends StylableLayer {

	protected RasterableLayer(String name, Style style) {
		super(name, style);
	}

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}
}
