package org.welnoren.swing.geotools.model.process.interpolation;

import ca.ansir.swing.tristate.TriState;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.MapContent;
import org.geotools.referencing.crs.DefaultEngineeringCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.util.swing.tree.TreeUtils;
import org.welnoren.geotools.crs.persistence.CRSConverter;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.geotools.model.Rasterable;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.Style;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;

/**
 * The grid of an interpolation result. The result is stored with the layer; the coverage is built
 * again when a project is read.
 */
@XStreamAlias("interpolation_result_layer")
public final class InterpolationResultLayer extends RasterableLayer implements Treeable, Popupable, Layerable,
		Rasterable {

	@XStreamConverter(CRSConverter.class)
	private final CoordinateReferenceSystem crs;
	private final InterpolationResult interpolationResult;

	@XStreamOmitField
	private GridCoverageLayer gridCoverageLayer;
	@XStreamOmitField
	private MutableTreeNode treeNode;

	public InterpolationResultLayer(CoordinateReferenceSystem crs, InterpolationResult interpolationResult, String name,
			Style style) throws Exception {
		super(name, style);
		this.crs = crs;
		this.interpolationResult = interpolationResult;
		initializeLayer();
	}

	private void initializeLayer() throws Exception {
		Grid grid = interpolationResult.getGrid();
		float[][] matrix = new float[grid.getRows()][grid.getColumns()];
		double[] values = interpolationResult.getValues();
		for (int index = 0; index < values.length; index++)
			matrix[index / grid.getColumns()][index % grid.getColumns()] = (float) values[index];
		GridCoverage2D coverage = new GridCoverageFactory().create(getName(), matrix, new ReferencedEnvelope(
				grid.getMinX(), grid.getMaxX(), grid.getMinY(), grid.getMaxY(), crs == null ? DefaultEngineeringCRS.GENERIC_2D : crs));
		gridCoverageLayer = new GridCoverageLayer(coverage, null) {
			@Override
			public String getTitle() {
				return InterpolationResultLayer.this.getName();
			}
		};
		((RasterStylable) getStyle()).applyToLayer(gridCoverageLayer);
		gridCoverageLayer.setVisible(getSelected() == TriState.SELECTED);
	}

	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	@Override
	public GridCoverage2D getGridCoverage2D() {
		return gridCoverageLayer.getCoverage();
	}

	@Override
	public void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer) {
		mapContent.addLayer(gridCoverageLayer);
	}

	@Override
	public void removeFromMapContent(MapContent mapContent) {
		mapContent.removeLayer(gridCoverageLayer);
	}

	@Override
	public void reordering(MapContent mapContent) {
		for (int index = mapContent.layers().indexOf(gridCoverageLayer); index > 0; index--)
			mapContent.moveLayer(index, index - 1);
	}

	@Override
	public MutableTreeNode getTreeNode() {
		if (treeNode == null)
			treeNode = new TreeNodeSelectable(this);
		return treeNode;
	}

	/**
	 * The node follows the layer's name.
	 */
	@Override
	public void insertInto(JTree tree, MutableTreeNode parent, int index) {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		treeModel.insertNodeInto(getTreeNode(), parent, index);
		addPropertyChangeListener("name", event -> treeModel.valueForPathChanged(TreeUtils.getTreePath(treeNode), this));
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return new JPopupMenuAbstractLayer();
	}

	@Override
	public void setSelected(TriState selected) {
		super.setSelected(selected);
		gridCoverageLayer.setVisible(selected == TriState.SELECTED);
	}

	@Override
	public void setStyle(Style style) throws Exception {
		((RasterStylable) style).applyToLayer(gridCoverageLayer);
		super.setStyle(style);
	}
}
