package org.welnoren.swing.geotools.model.process.filter;

import ca.ansir.swing.tristate.TriState;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.locationtech.jts.geom.Geometry;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model.process.filter.FilterProcessModel;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.model.Style;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;

/**
 * The points kept by a filter process. The process, with its source layer, is stored; the points
 * are filtered again when a project is read.
 */
@XStreamAlias("filter_layer")
public final class FilterLayer extends org.welnoren.model.process.filter.FilterLayer implements Featurable,
		Treeable, Popupable, Layerable {

	private final FilterProcessModel filterProcessModel;

	@XStreamOmitField
	private SimpleFeatureSource simpleFeatureSource;
	@XStreamOmitField
	private FeatureSource featureSource;
	@XStreamOmitField
	private FeatureLayer featureLayer;
	@XStreamOmitField
	private MutableTreeNode treeNode;

	public FilterLayer(FilterProcessModel filterProcessModel, String name, Style style) throws Exception {
		super(name, style);
		this.filterProcessModel = filterProcessModel;
		initializeLayer();
	}

	private void initializeLayer() throws Exception {
		simpleFeatureSource = filterProcessModel.getFilteredSimpleFeatureSource();
		featureLayer = new FeatureLayer(simpleFeatureSource, null) {
			@Override
			public String getTitle() {
				return FilterLayer.this.getName();
			}
		};
		((FeatureStylable) getStyle()).applyToLayer(featureLayer);
		featureLayer.setVisible(getSelected() == TriState.SELECTED);
	}

	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	public FilterProcessModel getFilterProcessModel() {
		return filterProcessModel;
	}

	@Override
	public SimpleFeatureSource getSimpleFeatureSource() {
		return simpleFeatureSource;
	}

	@Override
	public FeatureSource getFeatureSource() {
		if (featureSource == null)
			featureSource = new GTFeatureSource(simpleFeatureSource);
		return featureSource;
	}

	@Override
	public boolean hasAttribute(Class<?> binding) {
		return AttributeUtils.hasAttribute(simpleFeatureSource, binding);
	}

	@Override
	public boolean hasDataAttribute() {
		return AttributeUtils.hasDataAttribute(simpleFeatureSource);
	}

	@Override
	public boolean hasFeature() {
		return FeatureUtils.hasFeature(simpleFeatureSource);
	}

	@Override
	public boolean hasGeometry(Class<? extends Geometry> binding) {
		return AttributeUtils.hasGeometry(simpleFeatureSource, binding);
	}

	@Override
	public void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer) {
		mapContent.addLayer(featureLayer);
	}

	@Override
	public void removeFromMapContent(MapContent mapContent) {
		mapContent.removeLayer(featureLayer);
	}

	@Override
	public void reordering(MapContent mapContent) {
		for (int index = mapContent.layers().indexOf(featureLayer); index > 0; index--) {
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
		featureLayer.setVisible(selected == TriState.SELECTED);
	}

	@Override
	public void setStyle(Style style) throws Exception {
		((FeatureStylable) style).applyToLayer(featureLayer);
		super.setStyle(style);
	}
}
