/*
 * Reads an image file through GeoTools into a GridCoverageLayer for map display and mirrors it as
 * a model2 RasterFileLayer built over a GTRasterFileSource. Both the constructor and XStream's
 * readResolve run initializeLayer, which builds the source, the model layer and the map layer,
 * then binds the model layer's "style" property so that changes are converted and pushed into the
 * map layer. The same GridCoverageLayer is what the MapContent methods add, remove and reorder,
 * while getTreeNode supplies the node placed in the Swing project tree. Styles reach the map layer
 * either directly as legacy styles or through the model2 style binding. Static helpers resample or
 * rotate coverages with the GeoTools "Resample" operation.
 */
package org.welnoren.main.factory.model.layer;

import ca.ansir.swing.tristate.TriState;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.BeanAdapter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import edu.rice.cs.plt.tuple.Pair;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.GridCoverageUtils;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.geotools.model2.source.raster.file.GTRasterFileSource;
import org.welnoren.geotools.styling.raster.GTRasterStyleConverter;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.Style;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.layer.raster.file.RasterFileLayer;
import org.welnoren.model2.layer.raster.file.RasterFileLayerModel;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.model2.source.raster.file.RasterFileSource;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;
import org.geotools.coverage.Category;
import org.geotools.coverage.CoverageFactoryFinder;
import org.geotools.coverage.GridSampleDimension;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridGeometry2D;
import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.GridCoverage2DReader;
import org.geotools.coverage.grid.io.GridFormatFinder;
import org.geotools.coverage.grid.io.UnknownFormat;
import org.geotools.coverage.processing.CoverageProcessor;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.MapContent;
import org.geotools.referencing.crs.DefaultDerivedCRS;
import org.geotools.referencing.operation.matrix.XAffineTransform;
import org.geotools.referencing.operation.transform.ProjectiveTransform;
import org.geotools.util.NumberRange;
import org.geotools.util.factory.Hints;
import org.opengis.coverage.Coverage;
import org.opengis.coverage.grid.GridCoverage;
import org.opengis.coverage.grid.GridGeometry;
import org.opengis.coverage.processing.Operation;
import org.opengis.parameter.ParameterValueGroup;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.util.iterator.PairIterable;
import org.util.jgoodies.binding.beans.PropertySender;
import org.util.swing.tree.TreeUtils;

/**
 * Fields marked XStreamOmitField are not written to a project, so only rasterFileLayer and the
 * superclass state persist and readResolve must rebuild the rest.
 */
@XStreamAlias(value = "raster_layer")
public final class ImageLayer extends
		org.welnoren.model.layer.ImageLayer implements Treeable, Popupable, Layerable,	Layer {

	@XStreamOmitField
	private GridCoverageLayer gridCoverageLayer;
	@XStreamOmitField
	private MutableTreeNode treeNode;
	@XStreamOmitField
	private RasterFileSource rasterFileSource;
	/**
	 * Persisted so that a reloaded layer can recover its model2 style before initializeLayer
	 * replaces this object.
	 */
	private RasterFileLayer rasterFileLayer;
	@XStreamOmitField
	private BeanAdapter<RasterFileLayer> rasterFileLayerAdapter;

	/**
	 * initializeLayer reads getImagefile() and getStyle(), so it runs only after the superclass
	 * constructor; a file whose format GeoTools does not recognise makes construction throw.
	 */
	public ImageLayer(File imagefile, Style style) throws Exception {
		super(imagefile, style);
		initializeLayer();
	}

	/**
	 * Returns the grid-to-CRS transform only when it is an AffineTransform; a non-grid coverage, a
	 * missing geometry or a non-affine transform all give null.
	 */
	protected static java.awt.geom.AffineTransform getAffineTransform(
			Coverage coverage) {
		if (coverage instanceof GridCoverage) {
			final GridGeometry geometry = ((GridCoverage) coverage)
					.getGridGeometry();
			if (geometry != null) {
				final MathTransform gridToCRS;
				if (geometry instanceof GridGeometry2D) {
					gridToCRS = ((GridGeometry2D) geometry).getGridToCRS();
				} else {
					gridToCRS = geometry.getGridToCRS();
				}
				if (gridToCRS instanceof java.awt.geom.AffineTransform) {
					return (java.awt.geom.AffineTransform) gridToCRS;
				}
			}
		}
		return null;
	}

	protected static GridCoverage2D project(final GridCoverage2D coverage,
			final CoordinateReferenceSystem targetCRS,
			final GridGeometry2D geometry, Hints hints) {
		// Uses bilinear interpolation and passes no background values.
		return project(coverage, targetCRS, geometry, "bilinear", hints);
	}

	/**
	 * Only non-empty arguments are set on the Resample parameters, so a null CRS, geometry,
	 * interpolation or background keeps the operation's own default for that parameter.
	 */
	protected static GridCoverage2D project(final GridCoverage2D coverage,
			final CoordinateReferenceSystem targetCRS,
			final GridGeometry2D geometry, final String interpolationType,
			final double backgroundValues[], Hints hints) {
		final CoverageProcessor processor = CoverageProcessor.getInstance(hints);
		final Operation resampleOperation = processor.getOperation("Resample");
		final ParameterValueGroup param = resampleOperation.getParameters();
		param.parameter("Source").setValue(coverage);
		if (targetCRS != null) {
			param.parameter("CoordinateReferenceSystem").setValue(targetCRS);
		}
		if (geometry != null) {
			param.parameter("GridGeometry").setValue(geometry);
		}
		if (interpolationType != null && interpolationType.length() != 0) {
			param.parameter("InterpolationType").setValue(interpolationType);
		}
		if (backgroundValues != null && backgroundValues.length > 0) {
			param.parameter("BackgroundValues").setValue(backgroundValues);
		}
		// The cast assumes Resample returns a GridCoverage2D for a GridCoverage2D source.
		return (GridCoverage2D) processor.doOperation(param);
	}

	protected static GridCoverage2D project(final GridCoverage2D coverage,
			final CoordinateReferenceSystem targetCRS,
			final GridGeometry2D geometry, final String interpolationType,
			Hints hints) {
		return project(coverage, targetCRS, geometry, interpolationType, null, hints);
	}

	/**
	 * Builds R·G, where G maps grid to world and R rotates about the world origin, so each grid
	 * point is placed first and then rotated; the coverage needs an affine grid-to-CRS, since a
	 * null G cannot be concatenated.
	 */
	protected static GridCoverage2D rotate(final GridCoverage2D coverage,
			final double angle) {
		final java.awt.geom.AffineTransform atr = java.awt.geom.AffineTransform
				.getRotateInstance(Math.toRadians(angle));
		atr.concatenate(getAffineTransform(coverage));
		final MathTransform tr = ProjectiveTransform.create(atr);

		@SuppressWarnings("null")
		CoordinateReferenceSystem crs = coverage.getCoordinateReferenceSystem();
		// The derived CRS is named after the angle: 90 gives "Rotation 90.0°"; resampling into it
		// uses the bilinear overload with null hints.
		crs = new DefaultDerivedCRS("Rotation " + angle + "\u00B0", crs, tr,
				crs.getCoordinateSystem());

		return project(coverage, crs, null, null);
	}

	@Override
	public void accept(Visitor visitor) {
		// A LayerVisitor is handed the model2 rasterFileLayer rather than this object; any other
		// visitor goes to the superclass.
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(rasterFileLayer);
		else
			super.accept(visitor);
	}

	/**
	 * Tells the tree model that this node's value changed whenever "name" changes, so the tree
	 * redraws the label; each call registers one more listener.
	 */
	private void addChangeNameListener(final DefaultTreeModel treeModel) {
		addPropertyChangeListener("name", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				treeModel.valueForPathChanged(
						TreeUtils.getTreePath(treeNode), ImageLayer.this);
			}
		});
	}

	public void addToMapContent(MapContent mapContent,
			LayerReorderer layerReorderer) {
		// The layerReorderer argument is not consulted; the layer is simply appended to the map
		// content.
		mapContent.addLayer(gridCoverageLayer);
	}

	private void applyToLayer(Style style) throws Exception {
		((RasterStylable) style).applyToLayer(gridCoverageLayer);
	}

	/**
	 * A lazy view that yields each band's description in band order.
	 */
	private Iterable<CharSequence> getBandNames(final GridCoverage2D coverage) {
		return Iterables.transform(Arrays.asList(coverage.getSampleDimensions()),
			new Function<GridSampleDimension, CharSequence>() {
				@Override
				public CharSequence apply(
						GridSampleDimension gridSampleDimension) {
					return gridSampleDimension.getDescription();
				}
			});
	}

	/**
	 * A single-band coverage gives null; a multi-band coverage has each band rebuilt with a fixed
	 * 0–255 range.
	 */
	private GridSampleDimension[] getBands(final GridCoverage2D coverage) {
		return (coverage.getNumSampleDimensions() == 1) ? null
				: getBands(coverage.getSampleDimensions());
	}

	/**
	 * Pairs each band with a name and rebuilds it with two categories: one named after the band
	 * covering its min–max range, and a transparent "No Data" category at NaN.
	 */
	private GridSampleDimension[] getBands(final GridCoverage2D coverage,
			Iterable<CharSequence> names) {
		return Iterables.toArray(Iterables.transform(
						PairIterable.makePairIterable(
								Arrays.asList(coverage.getSampleDimensions()),
								names),
					new Function<Pair<GridSampleDimension, CharSequence>, GridSampleDimension>() {

						@Override
						public GridSampleDimension apply(
								Pair<GridSampleDimension, CharSequence> input) {
							return getGridSampleDimension(input.first(),
									input.second());
						}

						private GridSampleDimension getGridSampleDimension(
								GridSampleDimension gridSampleDimension,
								CharSequence name) {
							return new GridSampleDimension(name,
									new Category[] {
											getValuesCategory(name,
													getRange(gridSampleDimension)),
											getNoDataCategory()}, null);
						}

						private Category getNoDataCategory() {
							return new Category("No Data",
									new Color(0, 0, 0, 0), Double.NaN);
						}

						private NumberRange<Double> getRange(
								GridSampleDimension gridSampleDimension) {
							return NumberRange.create(
									gridSampleDimension.getMinimumValue(),
									gridSampleDimension.getMaximumValue());
						}

						private Category getValuesCategory(CharSequence name,
								NumberRange<Double> range) {
							return new Category(name, (Color) null, range);
						}

					}),
				GridSampleDimension.class);
	}

	/**
	 * Each band keeps its description, sample type, category names, no-data values, scale and
	 * offset, but gets the range 0 to 255 and an empty colour palette.
	 */
	@SuppressWarnings("rawtypes")
	private GridSampleDimension[] getBands(
			GridSampleDimension[] sampleDimensions) {
		return Iterables.toArray(
				Iterables.transform(Arrays.asList(sampleDimensions),
						new Function<GridSampleDimension, GridSampleDimension>() {
							@Override
							@SuppressWarnings("unchecked")
							public GridSampleDimension apply(
									GridSampleDimension input) {
								Category valuesCategory = new Category(
										input.getDescription(), (Color) null,
										NumberRange.create(0, 255));
								return new GridSampleDimension(
										input.getDescription(),
										input.getSampleDimensionType(), null,
										new Color[0], input.getCategoryNames(),
										input.getNoDataValues(), 0.0, 255.0,
										input.getScale(), input.getOffset(), null);
							}
						}), GridSampleDimension.class);
	}
	
	/**
	 * Re-creates the coverage from its rendered image and envelope, then rebuilds it again with
	 * categorised bands named after the original band descriptions.
	 */
	private GridCoverage2D getCategorizedGridCoverage2D(GridCoverage2D coverage) {
		return getCategorizedGridCoverage2D(CoverageFactoryFinder
				.getGridCoverageFactory(null).create(coverage.getName(),
						coverage.getRenderedImage(), coverage.getEnvelope()),
				getBandNames(coverage));
	}

	private GridCoverage2D getCategorizedGridCoverage2D(
			GridCoverage2D coverage, Iterable<CharSequence> names) {
		return CoverageFactoryFinder.getGridCoverageFactory(null).create(
				coverage.getName(), coverage.getRenderedImage(),
				coverage.getEnvelope(), getBands(coverage, names), null, null);
	}

	public Raster getData() {
		// RenderedImage.getData returns the whole image as one Raster copy, so large images cost
		// their full size in memory and later edits are not reflected.
		return getGridCoverage2D().getRenderedImage().getData();
	}

	/**
	 * Maps a DataBuffer type constant to its constant name; any other value throws
	 * UnsupportedOperationException.
	 */
	private String getDataType(int dataType) {
		switch (dataType) {
		case DataBuffer.TYPE_BYTE:
			return "TYPE_BYTE";
		case DataBuffer.TYPE_DOUBLE:
			return "TYPE_DOUBLE";
		case DataBuffer.TYPE_FLOAT:
			return "TYPE_FLOAT";
		case DataBuffer.TYPE_INT:
			return "TYPE_INT";
		case DataBuffer.TYPE_SHORT:
			return "TYPE_SHORT";
		case DataBuffer.TYPE_UNDEFINED:
			return "TYPE_UNDEFINED";
		case DataBuffer.TYPE_USHORT:
			return "TYPE_USHORT";
		default:
			throw new UnsupportedOperationException(String.format(
					"Unknown data type '%s'", dataType));
		}
	}

	private GridCoverage2D getGridCoverage2D() {
		// Needs initializeLayer to have run; before that gridCoverageLayer is null.
		return gridCoverageLayer.getCoverage();
	}

	private GridCoverageLayer getGridCoverageLayer(File imagefile, Style style)
			throws Exception {
		// UnknownFormat is what GridFormatFinder returns when no reader accepts the file, which
		// leads to the localized "not a raster file" exception below.
		final AbstractGridFormat format = GridFormatFinder.findFormat(imagefile);
		if (!format.getClass().equals(UnknownFormat.class)) {
			final Hints hint = new Hints();
			final GridCoverage2DReader gridCoverage2DReader = format
					.getReader(imagefile, hint);
			// read(null) uses default read parameters; the reader is disposed right after reading
			// while the coverage stays in use by the layer.
			final GridCoverage2D gridCoverage2D = gridCoverage2DReader.read(null);
			gridCoverage2DReader.dispose();
			GridCoverageLayer layer = new GridCoverageLayer(
					gridCoverage2D, null);
			layer.setTitle(gridCoverage2D.getName().toString());
			((RasterStylable)style).applyToLayer(layer);
			// Apply layer visibility based on its selection state check box.
			layer.setVisible(getSelected() == TriState.SELECTED);
			return layer;
		} else
			throw new RuntimeException(
					WelnorenLocale.getWelnorenString("ThisIsNotARasterFile.text"));
	}

	public int getNumSampleDimensions() {
		return getGridCoverage2D().getNumSampleDimensions();
	}

	public JPopupMenu getPopupMenu() {
		return new JPopupMenuAbstractLayer();
	}

	public Iterable<String> getSampleDimensionNames() {
		return GridCoverageUtils.getSampleDimensionNames(getGridCoverage2D());
	}

	public org.welnoren.model2.style.Style getStyle2() {
		return rasterFileLayer.getStyle();
	}

	@Override
	public MutableTreeNode getTreeNode() {
		// Created on first request; the node is not persisted, so a reloaded layer makes a new
		// one.
		return this.treeNode != null ? this.treeNode : (this.treeNode = new TreeNodeSelectable(this));
	}

	public boolean hasCRS(Class<? extends CoordinateReferenceSystem> binding) {
		// True when the schema's CRS class is the binding or a subclass of it; passing
		// CoordinateReferenceSystem.class is true for any non-null CRS.
		return binding.isAssignableFrom(gridCoverageLayer
				.getFeatureSource().getSchema().getCoordinateReferenceSystem()
				.getClass());
	}

	/**
	 * Order matters: the old model2 style is read before rasterFileLayer is replaced, the map
	 * layer must exist before the style binding connects to it, and the saved style is reapplied
	 * last so it travels through the new binding. From the constructor, rasterFileLayer is still
	 * null, so nothing is reapplied.
	 */
	private void initializeLayer() throws Exception {
		this.rasterFileSource = new GTRasterFileSource(getImagefile());
		// A layer read from a project brings back its model2 style.
		org.welnoren.model2.style.Style style2 = rasterFileLayer != null ? rasterFileLayer.getStyle() : null;
		this.rasterFileLayer = new RasterFileLayerModel(rasterFileSource);
		setLayer(getGridCoverageLayer(getImagefile(), getStyle()));
		// The true flag makes the adapter observe the bean's property changes, which is what lets
		// a later setStyle2 reach the converter.
		this.rasterFileLayerAdapter = new BeanAdapter<RasterFileLayer>(
				rasterFileLayer, true);
		PropertySender.connect(new GTRasterStyleConverter(
				rasterFileLayerAdapter.getValueModel("style"),
				gridCoverageLayer.getCoverage()), gridCoverageLayer, "style");
		if (style2 != null) {
			setStyle2(style2);
		}
	}

	@Override
	public void insertInto(JTree tree, MutableTreeNode parent, int index) {
		((DefaultTreeModel)tree.getModel()).insertNodeInto(getTreeNode(), parent, index);
		// The listener is added after insertion because it looks up the node's tree path.
		addChangeNameListener((DefaultTreeModel) tree.getModel());
	}

	public boolean isVisible() {
		// Reports the model layer's flag, not the map layer's visibility, which setSelected
		// controls separately.
		return rasterFileLayer.isVisible();
	}

	private void printGridCoverage2D(final GridCoverage2D gridCoverage2D)
			throws TransformException {
		// Prints the coverage name; the cast assumes the 2D grid-to-CRS transform is affine.
		System.out.println("\n### " + gridCoverage2D.getName().toString());
		final java.awt.geom.AffineTransform gridToWorldTransform = new java.awt.geom.AffineTransform(
				(java.awt.geom.AffineTransform) gridCoverage2D.getGridGeometry()
						.getGridToCRS2D());
		final boolean swapXY = XAffineTransform.getSwapXY(gridToWorldTransform) == -1;
		final int flipMask = XAffineTransform.getFlip(gridToWorldTransform);
	}

	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	public void removeFromMapContent(MapContent mapContent) {
		mapContent.removeLayer(gridCoverageLayer);
	}

	public void reordering(MapContent mapContent) {
		// Moves the layer to index 0 by adjacent swaps: from index 3 it goes 3→2, 2→1, 1→0,
		// shifting the layers above it down by one.
		int index = mapContent.layers().indexOf(gridCoverageLayer);
		for (int i = index; i != 0; i--) {
			mapContent.moveLayer(i, i - 1);
		}		
	}

	private void setLayer(GridCoverageLayer layer) {
		this.gridCoverageLayer = layer;
	}

	@Override
	public void setName(String name) {
		// The model layer is renamed before the superclass, which is where the "name" listeners
		// observed by the tree are registered.
		rasterFileLayer.setName(name);
		super.setName(name);
	}

	public void setPreviewStyle(Style previewStyle) throws Exception {
        // A preview styles only the map layer and is not stored; null restores the saved style
        // returned by getStyle.
        applyToLayer(previewStyle != null ? previewStyle : getStyle());	}

	@Override
	public void setSelected(TriState selected) {
		super.setSelected(selected);
		// Apply layer visibility based on its selection state check box.
		gridCoverageLayer.setVisible(getSelected() == TriState.SELECTED);
	}

	@Override
	public void setStyle(Style style) throws Exception{
		// The model2 style is cleared first and the legacy style applied to the map layer after
		// it, so the legacy style is what the map layer ends with; the superclass then stores it
		// for previews and reloads.
		setStyle2(null);
		applyToLayer(style);
		super.setStyle(style);
	}

	public void setStyle2(org.welnoren.model2.style.Style style) {
		// The change propagates through the BeanAdapter and GTRasterStyleConverter to the map
		// layer's "style" property, as connected in initializeLayer.
		rasterFileLayer.setStyle(style);
	}

	public void setVisible(boolean visible) {
		// Only the model layer's flag changes; the GridCoverageLayer's visibility follows
		// setSelected instead.
		rasterFileLayer.setVisible(visible);
	}

}
