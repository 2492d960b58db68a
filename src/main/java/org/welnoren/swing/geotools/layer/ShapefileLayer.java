package org.welnoren.swing.geotools.layer;

import com.jgoodies.binding.beans.BeanAdapter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;
import java.io.IOException;

import net.sf.jga.fn.Visitor;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.map.FeatureLayer;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.geotools.styling.feature.GTFeatureStyleConverter;
import org.welnoren.model.Style;
import org.welnoren.model2.layer.feature.csv.CsvLayerModel;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.util.jgoodies.binding.beans.PropertySender;

/**
 * The layer of a shapefile, stored in XML as "shapefile_layer" with its file; the GeoTools
 * objects are rebuilt in readResolve.
 */
@XStreamAlias("shapefile_layer")
public final class ShapefileLayer extends org.welnoren.model.layer.ShapefileLayer implements DrawnLayer, GTFeaturable {

	@XStreamOmitField
	private View<FeatureLayer> view;

	@XStreamOmitField
	private GTFeatureSource featureSource;

	/** The model2 layer of the features, with a bound "style". */
	@XStreamOmitField
	private CsvLayerModel featureLayer;

	/**
	 * Throws IOException when the file is not a readable shapefile. The file is kept as a plain
	 * File (a file chooser hands shell folders, which XStream cannot write).
	 */
	public ShapefileLayer(File shapefile, Style style) throws IOException {
		super(new File(shapefile.getPath()), style);
		initialize();
	}

	private void initialize() throws IOException {
		ShapefileDataStore dataStore = new ShapefileDataStore(shapefile.toURI().toURL());
		featureSource = new GTFeatureSource(dataStore.getFeatureSource());
		featureLayer = new CsvLayerModel(featureSource);
		view = new View<>(this, new FeatureLayer(getSimpleFeatureSource(), null));
		// A model2 style set on featureLayer is converted and pushed into the map layer.
		PropertySender.connect(
				new GTFeatureStyleConverter(new BeanAdapter<>(featureLayer, true).getValueModel("style"),
						dataStore.getSchema()),
				view.getLayer(), "style");
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(featureLayer);
		else
			super.accept(visitor);
	}

	@Override
	public View<FeatureLayer> getView() {
		return view;
	}

	@Override
	public GTFeatureSource getFeatureSource() {
		return featureSource;
	}

	@Override
	public void setStyle(Style style) throws Exception {
		view.applyStyle(style);
		super.setStyle(style);
	}

	protected Object readResolve() throws IOException {
		initialize();
		return this;
	}
}
