package org.welnoren.swing.geotools.layer;

import ca.ansir.swing.tristate.TriState;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.Model;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.IOException;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import net.sf.jga.fn.Visitor;

import org.geotools.data.shapefile.ShapefileDataStore;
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
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.styling.feature.GTFeatureStyleConverter;
import org.welnoren.model.Style;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;
import org.util.jgoodies.binding.beans.PropertySender;

/**
 * The layer of a shapefile, stored in XML as "shapefile_layer" with its file; the GeoTools
 * objects are rebuilt in readResolve.
 */
@XStreamAlias("shapefile_layer")
public final class ShapefileLayer extends org.welnoren.model.layer.ShapefileLayer
		implements Treeable, Popupable, Layerable, Featurable {

	@XStreamOmitField
	private MutableTreeNode treeNode;

	@XStreamOmitField
	private FeatureLayer layer;

	@XStreamOmitField
	private GTFeatureSource featureSource;

	@XStreamOmitField
	private ShapefileFeatureLayer featureLayer;

	/**
	 * Throws IOException when the file is not a readable shapefile. The file is kept as a plain
	 * File (a file chooser hands shell folders, which XStream cannot write).
	 */
	public ShapefileLayer(File shapefile, Style style) throws IOException {
		super(new File(shapefile.getPath()), style);
		initialize();
	}

	/** The order matters: the feature source first, then the map layer it feeds. */
	private void initialize() throws IOException {
		ShapefileDataStore dataStore = new ShapefileDataStore(shapefile.toURI().toURL());
		dataStore.getSchema();
		featureSource = new GTFeatureSource(dataStore.getFeatureSource());
		featureLayer = new ShapefileFeatureLayer(featureSource);
		// A model2 style set on featureLayer is converted and pushed into the map layer.
		PropertySender.connect(
				new GTFeatureStyleConverter(new BeanAdapter<>(featureLayer, true).getValueModel("style"),
						dataStore.getSchema()),
				getFeatureLayer(), "style");
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(featureLayer);
		else
			super.accept(visitor);
	}

	@Override
	public void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer) {
		mapContent.addLayer(getFeatureLayer());
	}

	@Override
	public void removeFromMapContent(MapContent mapContent) {
		mapContent.removeLayer(getFeatureLayer());
	}

	@Override
	public void reordering(MapContent mapContent) {
		for (int index = mapContent.layers().indexOf(getFeatureLayer()); index > 0; index--)
			mapContent.moveLayer(index, index - 1);
	}

	/**
	 * Built once, styled and shown as the tri-state says; its title is the name. Kept when removed
	 * from a map content, so the model2 style stays connected to it.
	 */
	@SneakyThrows
	private FeatureLayer getFeatureLayer() {
		if (layer == null) {
			layer = new FeatureLayer(featureSource.getSimpleFeatureSource(), null) {
				@Override
				public String getTitle() {
					return ShapefileLayer.this.getName();
				}
			};
			((FeatureStylable) getStyle()).applyToLayer(layer);
			layer.setVisible(getSelected() == TriState.SELECTED);
		}
		return layer;
	}

	@Override
	public FeatureSource getFeatureSource() {
		return featureSource;
	}

	@Override
	public SimpleFeatureSource getSimpleFeatureSource() {
		return featureSource.getSimpleFeatureSource();
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return new JPopupMenuAbstractLayer();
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
	public boolean hasAttribute(Class<?> binding) {
		return AttributeUtils.hasAttribute(getSimpleFeatureSource(), binding);
	}

	@Override
	public boolean hasDataAttribute() {
		return AttributeUtils.hasDataAttribute(getSimpleFeatureSource());
	}

	@Override
	public boolean hasFeature() {
		return FeatureUtils.hasFeature(getSimpleFeatureSource());
	}

	@Override
	public boolean hasGeometry(Class<? extends Geometry> binding) {
		return AttributeUtils.hasGeometry(getSimpleFeatureSource(), binding);
	}

	@Override
	public void setSelected(TriState selected) {
		super.setSelected(selected);
		getFeatureLayer().setVisible(getSelected() == TriState.SELECTED);
	}

	/** Applied to the map layer first: if that fails the layer keeps its style. */
	@Override
	public void setStyle(Style style) throws Exception {
		((FeatureStylable) style).applyToLayer(getFeatureLayer());
		super.setStyle(style);
	}

	protected Object readResolve() throws IOException {
		initialize();
		return this;
	}

	/** The model2 layer of the shapefile's features, with a bound "style". */
	public static class ShapefileFeatureLayer extends Model implements org.welnoren.model2.layer.feature.FeatureLayer {

		private final FeatureSource featureSource;
		private org.welnoren.model2.style.Style style;

		public ShapefileFeatureLayer(FeatureSource featureSource) {
			this.featureSource = featureSource;
		}

		@Override
		public void accept(Visitor visitor) {
			if (visitor instanceof LayerVisitor)
				((LayerVisitor) visitor).visit(this);
			else
				visitor.visit(this);
		}

		@Override
		public FeatureSource getFeatureSource() {
			return featureSource;
		}

		@Override
		public org.welnoren.model2.style.Style getStyle() {
			return style;
		}

		@Override
		public void setStyle(org.welnoren.model2.style.Style style) {
			Object oldStyle = this.style;
			this.style = style;
			firePropertyChange("style", oldStyle, style);
		}
	}
}
