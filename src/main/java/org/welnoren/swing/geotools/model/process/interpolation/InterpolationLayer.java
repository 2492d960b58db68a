package org.welnoren.swing.geotools.model.process.interpolation;

import ca.ansir.swing.tristate.TriState;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.MapContent;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.geotools.model.Rasterable;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.model.Style;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;

/**
 * The grid of an interpolation process. The process, with its method and source layer, is stored;
 * the grid is computed again when a project is read.
 */
@XStreamAlias("interpolation_layer")
public final class InterpolationLayer extends org.welnoren.model.process.interpolation.InterpolationLayer implements
		Rasterable, Treeable, Popupable, Layerable {

	private final InterpolationProcessModel interpolationProcessModel;

	@XStreamOmitField
	private GridCoverageLayer gridCoverageLayer;
	@XStreamOmitField
	private MutableTreeNode treeNode;

	public InterpolationLayer(InterpolationProcessModel interpolationProcessModel, String name, Style style)
			throws Exception {
		super(name, style);
		this.interpolationProcessModel = interpolationProcessModel;
		initializeLayer();
	}

	private void initializeLayer() throws Exception {
		gridCoverageLayer = new GridCoverageLayer(interpolationProcessModel.getGridCoverage2D(), null) {
			@Override
			public String getTitle() {
				return InterpolationLayer.this.getName();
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

	public InterpolationProcessModel getInterpolationProcessModel() {
		return interpolationProcessModel;
	}

	@Override
	public GridCoverage2D getGridCoverage2D() {
		return gridCoverageLayer.getCoverage();
	}

	@Override
	public boolean hasCRS(Class<? extends CoordinateReferenceSystem> binding) {
		return binding.isInstance(getGridCoverage2D().getCoordinateReferenceSystem());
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
		for (int index = mapContent.layers().indexOf(gridCoverageLayer); index > 0; index--) {
			mapContent.moveLayer(index, index - 1);
		}
	}

	@Override
	public MutableTreeNode getTreeNode() {
		if (treeNode == null)
			treeNode = new TreeNodeSelectable(this);
		return treeNode;
	}

	@Override
	public void insertInto(JTree tree, MutableTreeNode parent, int index) {
		((DefaultTreeModel) tree.getModel()).insertNodeInto(getTreeNode(), parent, index);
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
