package org.welnoren.model.process.interpolation;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.Style;

/**
 * A layer of the grid interpolated from the points of another layer.
 */
public abstract class InterpolationLayer extends RasterableLayer {

	protected InterpolationLayer(String name, Style style) {
		super(name, style);
	}

	/**
	 * True when the grid's CRS is of the given kind.
	 */
	public abstract boolean hasCRS(Class<? extends CoordinateReferenceSystem> binding);

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}
}
