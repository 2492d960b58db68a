package org.welnoren.swing.geotools.model.process.interpolation.envelope;

import ca.ansir.swing.tristate.TriState;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.SneakyThrows;

import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.JTS;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.Style;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;

/**
 * The envelope of the grid of an interpolation process: one polygon. The process is stored; the
 * polygon is built again when a project is read.
 */
@XStreamAlias("envelope_layer")
public class EnvelopeLayer extends FeaturableLayer implements Featurable, Treeable, Popupable, Layerable {

	private final InterpolationProcessModel interpolationProcessModel;

	@XStreamOmitField
	private SimpleFeatureSource simpleFeatureSource;
	@XStreamOmitField
	private FeatureSource featureSource;
	@XStreamOmitField
	private FeatureLayer featureLayer;
	@XStreamOmitField
	private MutableTreeNode treeNode;

	public EnvelopeLayer(InterpolationProcessModel interpolationProcessModel, String name, Style style)
			throws Exception {
		super(name, style);
		this.interpolationProcessModel = interpolationProcessModel;
		initializeLayer();
	}

	public InterpolationProcessModel getInterpolationProcessModel() {
		return interpolationProcessModel;
	}

	/**
	 * The geometries of the features, all of one type.
	 */
	protected List<Geometry> getGeometries() {
		return List.of(JTS.toGeometry(interpolationProcessModel.getGridEnvelope()));
	}

	private void initializeLayer() throws Exception {
		List<Geometry> geometries = getGeometries();
		SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
		typeBuilder.setName(getClass().getSimpleName());
		typeBuilder.setCRS(interpolationProcessModel.getEnvelope().getCoordinateReferenceSystem());
		typeBuilder.add("the_geom", geometries.get(0).getClass());
		SimpleFeatureType type = typeBuilder.buildFeatureType();
		List<SimpleFeature> features = new ArrayList<SimpleFeature>();
		for (Geometry geometry : geometries)
			features.add(SimpleFeatureBuilder.build(type, new Object[] { geometry }, null));
		simpleFeatureSource = new CollectionFeatureSource(new ListFeatureCollection(type, features));
		featureLayer = new FeatureLayer(simpleFeatureSource, null) {
			@Override
			public String getTitle() {
				return EnvelopeLayer.this.getName();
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

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit((FeaturableLayer) this);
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
