package org.welnoren.model;

public abstract class RasterableLayer extends StylableLayer {

	protected RasterableLayer(String name, Style style) {
		super(name, style);
	}

	/**
	 * Draws the layer with the given style, or with its own style when null, without setting it.
	 */
	public abstract void setPreviewStyle(Style previewStyle) throws Exception;

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}
}
