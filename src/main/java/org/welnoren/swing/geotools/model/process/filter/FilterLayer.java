/*
 * Draws the features kept by a filter process as a map layer: the process's filtered
 * SimpleFeatureSource is wrapped in a GTFeatureSource and given to a DrawnLayer view. Only the
 * process model, besides the inherited name and style, is written by XStream; readResolve rebuilds
 * the source and the view once the fields are read.
 */
package org.welnoren.swing.geotools.model.process.filter;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import lombok.SneakyThrows;
import net.sf.jga.fn.Visitor;

import org.geotools.map.FeatureLayer;
import org.welnoren.geotools.model.process.filter.FilterProcessModel;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.model.Style;
import org.welnoren.model2.layer.feature.csv.CsvLayerModel;
import org.welnoren.model2.layer.visitor.LayerVisitor;
import org.welnoren.swing.geotools.layer.DrawnLayer;
import org.welnoren.swing.geotools.layer.GTFeaturable;

/**
 * The points kept by a filter process. The process, with its source layer, is stored; the points
 * are filtered again when a project is read.
 */
@XStreamAlias("filter_layer")
public final class FilterLayer extends org.welnoren.model.process.filter.FilterLayer implements GTFeaturable, DrawnLayer {

	private final FilterProcessModel filterProcessModel;

	@XStreamOmitField
	private GTFeatureSource featureSource;
	@XStreamOmitField
	private View<FeatureLayer> view;

	public FilterLayer(FilterProcessModel filterProcessModel, String name, Style style) throws Exception {
		super(name, style);
		this.filterProcessModel = filterProcessModel;
		initializeLayer();
	}

	/**
	 * The feature source must be set first, since getSimpleFeatureSource reads it to build the map
	 * layer; in the other order the view would get a null source.
	 */
	private void initializeLayer() throws Exception {
		featureSource = new GTFeatureSource(filterProcessModel.getFilteredSimpleFeatureSource());
		view = new View<>(this, new FeatureLayer(getSimpleFeatureSource(), null));
	}

	/**
	 * Lets the checked exception of initializeLayer leave readResolve without being declared.
	 */
	@SneakyThrows
	protected Object readResolve() {
		initializeLayer();
		return this;
	}

	public FilterProcessModel getFilterProcessModel() {
		return filterProcessModel;
	}

	@Override
	public void accept(Visitor visitor) {
		// A LayerVisitor gets a new CsvLayerModel on each call, wrapping the current feature
		// source.
		if (visitor instanceof LayerVisitor)
			((LayerVisitor) visitor).visit(new CsvLayerModel(featureSource));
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
}
