/*
 * Point data layer read from a CSV file and drawn through GeoTools. Its GTDataSource, built from
 * the CSV and the coordinate reference system, feeds both a CsvLayerModel and a lazily built
 * FeatureLayer. That FeatureLayer is what MapContent holds, what selection shows or hides and what
 * styles are applied to. XStream stores the layer as data_layer without these runtime objects, and
 * readResolve rebuilds them; a change to the CsvLayer's style is converted and pushed to the
 * current FeatureLayer.
 */
package org.welnoren.main.factory.model.layer;

import ca.ansir.swing.tristate.TriState;

import com.jgoodies.binding.beans.BeanAdapter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import net.sf.jga.fn.Visitor;

import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.crs.persistence.CRSConverter;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.model2.feature.source.data.GTDataSource;
import org.welnoren.geotools.styling.feature.GTFeatureStyleConverter;
import org.welnoren.model.Style;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.layer.feature.csv.CsvLayer;
import org.welnoren.model2.layer.feature.csv.CsvLayerModel;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.map.FeatureLayer;
import org.geotools.map.MapContent;
import org.locationtech.jts.geom.Geometry;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

@XStreamAlias("data_layer")
public final class DatasetLayer extends org.welnoren.model.layer.DatasetLayer implements Treeable, Popupable, Layerable,Featurable {

	@XStreamOmitField
	private MutableTreeNode treeNode;

	/**
	 * Cached GeoTools layer: null until getFeatureLayer builds it, and set back to null when the
	 * layer leaves a MapContent.
	 */
	@XStreamOmitField
	private FeatureLayer layer;

	/**
	 * Saved through CRSConverter because readResolve needs it to rebuild the data source.
	 */
	@XStreamConverter(CRSConverter.class)
	private final CoordinateReferenceSystem crs;

	@XStreamOmitField
	private GTDataSource dataSource;

	@XStreamOmitField
	private CsvLayer csvLayer;

	@XStreamOmitField
	private BeanAdapter<CsvLayer> csvLayerAdapter;

	/**
	 * Builds the data source and CsvLayer at once; an IOException from that step is rethrown
	 * unchanged but unchecked, so the constructor declares none.
	 */
	public DatasetLayer(final DataPointCSV dataPointCSV, final CoordinateReferenceSystem crs,
			final Style style) {
		super(getPath(dataPointCSV.getURL()), dataPointCSV.getSeparator(), dataPointCSV.getNames(),
				style);
		this.crs = crs;
		try {
			initializeCsvLayer(dataPointCSV, crs);
		} catch (final IOException e) {
			throw sneakyThrow(e);
		}
	}
	
	public DatasetLayer(final DataPointCSV dataPointCSV, final CoordinateSystem coordinateSystem,
			final Style style) {
		this(dataPointCSV, CoordinateReferenceSystemUtils.getCoordinateReferenceSystem(coordinateSystem), style);
	}

	/**
	 * Example: the URL path /data/my%20points+1.csv becomes /data/my points+1.csv, because the
	 * plus is escaped to %2B before decoding.
	 */
	private static String getPath(final URL url) {
		try {
			// URL paths keep escapes such as %20 for a space, and decoding them gives a path that
			// File can open. A plus sign stands for itself in a path, not for a space.
			return URLDecoder.decode(url.getPath().replace("+", "%2B"), Charset.defaultCharset().name());
		} catch (final UnsupportedEncodingException e) {
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void accept(Visitor visitor) {
		// Layer visitors see the CsvLayer model rather than this object; any other visitor gets
		// the superclass handling.
		if(visitor instanceof LayerVisitor){
			((LayerVisitor) visitor).visit(csvLayer);
		}else{
			super.accept(visitor);
		}
	}

	public void addToMapContent(final MapContent mapContent, final LayerReorderer layerReorderer) {
		// Goes through getFeatureLayer, so the first add builds the layer, and the first add after
		// a removal builds a new one.
		mapContent.addLayer(getFeatureLayer());
	}

	private CoordinateReferenceSystem getCrs() {
		return crs;
	}

	private SimpleFeatureSource getDataSimpleFeatureSource() {
		return dataSource.getSimpleFeatureSource();
	}

	public FeatureLayer getFeatureLayer() {
		if (layer == null)
			try {
				// Built with no style; the layer's own style is applied just after, and the title
				// reads the current name on each call, so a rename needs no rebuild.
				layer = new FeatureLayer(getDataSimpleFeatureSource(), null) {
					@Override
					public String getTitle() {
						return DatasetLayer.this.getName();
					};
				};
				((FeatureStylable) getStyle()).applyToLayer(layer);
				layer.setVisible(getSelected() == TriState.SELECTED);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		return layer;
	}

	public FeatureSource getFeatureSource() {
		return dataSource;
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return new JPopupMenuAbstractLayer();
	}

	@Override
	public SimpleFeatureSource getSimpleFeatureSource() {
		return getFeatureLayer().getSimpleFeatureSource();
	}
	
	public org.welnoren.model2.style.Style getStyle2() {
		// Reads the CsvLayer's style, not the style held by the superclass that setStyle changes.
		return csvLayer.getStyle();
	}

	@Override
	public MutableTreeNode getTreeNode() {
		if (treeNode != null) {
			return treeNode;
		}
		treeNode = new TreeNodeSelectable(this);
		return treeNode;
	}

	public boolean hasAttribute(final Class<?> binding) {
		return AttributeUtils.hasAttribute(getSimpleFeatureSource(), binding);
	}

	public boolean hasDataAttribute() {
		return AttributeUtils.hasDataAttribute(getSimpleFeatureSource());
	}

	public boolean hasFeature() {
		return FeatureUtils.hasFeature(getSimpleFeatureSource());
	}

	@Override
	public boolean hasGeometry(final Class<? extends Geometry> binding) {
		return AttributeUtils.hasGeometry(getSimpleFeatureSource(), binding);
	}

	private void initializeCsvLayer(final DataPointCSV dataPointCSV, final CoordinateReferenceSystem crs) throws IOException {
		// Order matters: the CsvLayer wraps the data source, and getSimpleFeatureSource below
		// needs the data source to build the feature layer whose schema the style converter uses.
		dataSource = new GTDataSource(dataPointCSV, crs);
		csvLayer=new CsvLayerModel(dataSource);
		csvLayerAdapter = new BeanAdapter<>(csvLayer, true);
		// Connects the CsvLayer "style" property, converted against the feature schema, to the
		// "style" property of the feature layer current at each change, which removeFromMapContent
		// replaces.
		new GTFeatureStyleConverter(csvLayerAdapter.getValueModel("style"),getSimpleFeatureSource().getSchema()).addValueChangeListener(evt -> getFeatureLayer().setStyle((org.geotools.styling.Style) evt.getNewValue()));
	}

	@Override
	public void insertInto(final JTree tree, final MutableTreeNode parent, final int index) {
		((DefaultTreeModel) tree.getModel()).insertNodeInto(getTreeNode(), parent, index);
	}

	/**
	 * Called by XStream after loading, when the omitted fields are null; the data source and
	 * CsvLayer are rebuilt from the saved file path, separator and CRS before the object is used.
	 */
	protected Object readResolve() {
		DataPointCSV dataPointCSV;
		try {
			dataPointCSV = new DataPointCSVModel(new File(file));
			dataPointCSV.setSeparator(separator);
			initializeCsvLayer(dataPointCSV, crs);
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		return this;
	}

	public void removeFromMapContent(final MapContent mapContent) {
		mapContent.removeLayer(getFeatureLayer());
		// Dropping the cached layer makes the next getFeatureLayer call build a fresh one with the
		// current style and visibility.
		resetLayer();
	}

	public void reordering(MapContent mapContent) {
		// Moves the layer one step forward per pass until it is first: from position 3 the moves
		// are 3 to 2, 2 to 1, then 1 to 0.
		int index=mapContent.layers().indexOf(getFeatureLayer());
		while(index!=0){
			mapContent.moveLayer(index--, index);
		}
	}

	private void resetLayer() {
		layer = null;
	}

	public void setPreviewStyle(final Style previewStyle) throws Exception {
	}

	@Override
	public void setSelected(final TriState selected) {
		super.setSelected(selected);
		getFeatureLayer().setVisible(getSelected() == TriState.SELECTED);
	}

	@Override
	public void setStyle(final Style style) throws Exception {
		((FeatureStylable) style).applyToLayer(getFeatureLayer());
		super.setStyle(style);
	}
	
	public void setStyle2(org.welnoren.model2.style.Style style) {
		// Changes the CsvLayer's style property, which the listener set up in initializeCsvLayer
		// converts and applies to the feature layer.
		csvLayer.setStyle(style);
	}

	// Rethrows a checked exception unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}

}
