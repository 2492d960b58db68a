/*
 * Layer whose style can be replaced. Layer visitors are sent by kind through acceptLayerVisitor,
 * while model visitors take the AbstractLayer path. Cloning also clones the style, and equality
 * adds it.
 */
package org.welnoren.model;

import java.util.Objects;

import net.sf.jga.fn.Visitor;

/**
 * A layer drawn with a style; setting the style fires "style".
 */
public abstract class StylableLayer extends AbstractLayer implements Stylable {

	private Style style;

	protected StylableLayer(String name, Style style) {
		super(name);
		this.style = style;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public void setStyle(Style style) throws Exception {
		Object oldStyle = this.style;
		this.style = style;
		firePropertyChange("style", oldStyle, style);
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof LayerVisitorAdapter) {
			acceptLayerVisitor((LayerVisitorAdapter) visitor);
		} else {
			// Model visitors and any other visitors go to the base dispatch.
			super.accept(visitor);
		}
	}

	/**
	 * Hands this layer to the visit method of its narrowest kind.
	 */
	protected abstract void acceptLayerVisitor(LayerVisitorAdapter visitor);

	@Override
	public Object clone() {
		StylableLayer clone = (StylableLayer) super.clone();
		// The copy gets its own style, so editing one layer's style leaves the other's alone.
		clone.style = style == null ? null : (Style) style.clone();
		return clone;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object) && Objects.equals(style, ((StylableLayer) object).style);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
