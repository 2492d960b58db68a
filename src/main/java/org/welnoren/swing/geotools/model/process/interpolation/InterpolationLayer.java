/*
 * Draws the grid coverage of an interpolation process as a raster layer. XStream writes only the
 * process model, besides the inherited name and style; readResolve builds the GridCoverageLayer
 * again from the process. The coverage, its CRS check and style previews all read the view's
 * layer, so they need the view to exist.
 */
package org.welnoren.swing.geotools.model.process.interpolation;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import lombok.SneakyThrows;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.map.GridCoverageLayer;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.geotools.model.Rasterable;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.model.Style;
import org.welnoren.swing.geotools.layer.DrawnLayer;

/**
 * The grid of an interpolation process. The process, with its method and source layer, is stored;
 * the grid is computed again when a project is read.
 */
@XStreamAlias("interpolation_layer")
public final class InterpolationLayer extends org.welnoren.model.process.interpolation.InterpolationLayer implements
		Rasterable, DrawnLayer {

	private final InterpolationProcessModel interpolationProcessModel;

	@XStreamOmitField
	private View<GridCoverageLayer> view;

	public InterpolationLayer(InterpolationProcessModel interpolationProcessModel, String name, Style style)
			throws Exception {
		super(name, style);
		this.interpolationProcessModel = interpolationProcessModel;
		initializeLayer();
	}

	private void initializeLayer() throws Exception {
		// Asks the process for its coverage each time the view is built, both on construction and
		// on reading.
		view = new View<>(this, new GridCoverageLayer(interpolationProcessModel.getGridCoverage2D(), null));
	}

	/**
	 * Lets the checked exception of initializeLayer leave readResolve without being declared.
	 */
	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	public InterpolationProcessModel getInterpolationProcessModel() {
		return interpolationProcessModel;
	}

	@Override
	public View<GridCoverageLayer> getView() {
		return view;
	}

	@Override
	public GridCoverage2D getGridCoverage2D() {
		// Returns the coverage held by the map layer, with no new computation.
		return view.getLayer().getCoverage();
	}

	@Override
	public boolean hasCRS(Class<? extends CoordinateReferenceSystem> binding) {
		// True when the coverage's CRS is an instance of the given type; a null CRS gives false.
		return binding.isInstance(getGridCoverage2D().getCoordinateReferenceSystem());
	}

	@Override
	public void setPreviewStyle(Style previewStyle) throws Exception {
		// A null preview puts the committed style back on the map layer; the layer's own style is
		// never changed here.
		getView().applyStyle(previewStyle != null ? previewStyle : getStyle());
	}

	@Override
	public void setStyle(Style style) throws Exception {
		view.applyStyle(style);
		super.setStyle(style);
	}
}
