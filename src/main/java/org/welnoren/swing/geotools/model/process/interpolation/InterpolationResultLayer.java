/*
 * Builds a raster layer from a stored InterpolationResult. The flat value array is reshaped into a
 * float matrix, wrapped in a GridCoverage2D over the grid's bounds and drawn through a DrawnLayer
 * view. The CRS is written through CRSConverter; a null CRS falls back to a generic 2D engineering
 * CRS. readResolve builds the coverage again once the fields are read.
 */
package org.welnoren.swing.geotools.model.process.interpolation;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import lombok.SneakyThrows;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.GridCoverageLayer;
import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.geotools.crs.persistence.CRSConverter;
import org.welnoren.geotools.model.Rasterable;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.Style;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.swing.geotools.layer.DrawnLayer;

/**
 * The grid of an interpolation result. The result is stored with the layer; the coverage is built
 * again when a project is read.
 */
@XStreamAlias("interpolation_result_layer")
public final class InterpolationResultLayer extends RasterableLayer implements DrawnLayer, Rasterable {

	@XStreamConverter(CRSConverter.class)
	private final CoordinateReferenceSystem crs;
	private final InterpolationResult interpolationResult;

	@XStreamOmitField
	private View<GridCoverageLayer> view;

	public InterpolationResultLayer(CoordinateReferenceSystem crs, InterpolationResult interpolationResult, String name,
			Style style) throws Exception {
		super(name, style);
		this.crs = crs;
		this.interpolationResult = interpolationResult;
		initializeLayer();
	}

	private void initializeLayer() throws Exception {
		Grid grid = interpolationResult.getGrid();
		// The matrix is indexed [row][column], rows first.
		float[][] matrix = new float[grid.getRows()][grid.getColumns()];
		double[] values = interpolationResult.getValues();
		// Values are in row-major order: with 3 columns, index 7 goes to row 7 / 3 = 2, column 7 %
		// 3 = 1. Each value is narrowed to float.
		for (int index = 0; index < values.length; index++)
			matrix[index / grid.getColumns()][index % grid.getColumns()] = (float) values[index];
		// ReferencedEnvelope takes minX, maxX, minY, maxY, then the CRS; the coverage is named
		// after the layer's name when it is built.
		GridCoverage2D coverage = new GridCoverageFactory().create(getName(), matrix, new ReferencedEnvelope(
				grid.getMinX(), grid.getMaxX(), grid.getMinY(), grid.getMaxY(), crs == null ? DefaultEngineeringCRS.GENERIC_2D : crs));
		view = new View<>(this, new GridCoverageLayer(coverage, null));
	}

	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	@Override
	public View<GridCoverageLayer> getView() {
		return view;
	}

	@Override
	public GridCoverage2D getGridCoverage2D() {
		// Returns the coverage built in initializeLayer, read back from the map layer.
		return view.getLayer().getCoverage();
	}

	@Override
	public void setPreviewStyle(Style previewStyle) throws Exception {
		// A null preview puts the committed style back; the layer's own style is not changed.
		getView().applyStyle(previewStyle != null ? previewStyle : getStyle());
	}

	@Override
	public void setStyle(Style style) throws Exception {
		view.applyStyle(style);
		super.setStyle(style);
	}
}
