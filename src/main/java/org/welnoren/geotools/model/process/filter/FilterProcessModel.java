package org.welnoren.geotools.model.process.filter;

import com.google.common.collect.Range;
import com.jgoodies.validation.ValidationResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;

import lombok.SneakyThrows;

import org.geotools.data.DataUtilities;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.factory.CommonFactoryFinder;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory;
import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.process.FeaturableProcessModel;
import org.welnoren.i18n.WelnorenLocale;

/**
 * The filter of a layer: its features whose attribute value lies between the minimum and the
 * maximum, both kept. Choosing an attribute resets the bounds to the range of its values.
 */
@XStreamAlias("filter_process")
public class FilterProcessModel extends FeaturableProcessModel implements FilterProcess {

	private double minimum;
	private double maximum;

	public FilterProcessModel(Featurable featurable) {
		super(featurable);
		resetBounds();
	}

	@Override
	protected Class<?> getBinding() {
		return BINDING;
	}

	@Override
	public void setAttribute(AttributeModel attribute) {
		super.setAttribute(attribute);
		resetBounds();
	}

	private void resetBounds() {
		Range<Double> range = getRange();
		setMinimum(range.lowerEndpoint());
		setMaximum(range.upperEndpoint());
	}

	/**
	 * The range of the attribute's values; [0, 0] when no feature has a value.
	 */
	@SneakyThrows
	public Range<Double> getRange() {
		DoubleSummaryStatistics statistics = Arrays.stream(getPoints()).mapToDouble(point -> point[2]).summaryStatistics();
		return statistics.getCount() == 0 ? Range.singleton(0.0) : Range.closed(statistics.getMin(), statistics.getMax());
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		this.maximum = maximum;
	}

	/**
	 * An error when the minimum is above the maximum.
	 */
	public ValidationResult validate() {
		ValidationResult result = new ValidationResult();
		if (minimum > maximum) {
			result.addError(WelnorenLocale.getWelnorenString("MinimumAboveMaximum.text"));
		}
		return result;
	}

	private Filter getFilter() {
		FilterFactory filterFactory = CommonFactoryFinder.getFilterFactory();
		return filterFactory.between(filterFactory.property(getAttribute().getName()),
				filterFactory.literal(minimum), filterFactory.literal(maximum));
	}

	/**
	 * The number of features kept.
	 */
	public int getFeatureCount() throws IOException {
		return getSimpleFeatureSource().getFeatures(getFilter()).size();
	}

	/**
	 * A copy in memory of the features kept, in their order.
	 *
	 * @throws IllegalStateException when the bounds are not valid
	 */
	public SimpleFeatureSource getFilteredSimpleFeatureSource() throws IOException {
		ValidationResult result = validate();
		if (result.hasErrors()) {
			throw new IllegalStateException(result.getMessagesText());
		}
		SimpleFeatureCollection features = getSimpleFeatureSource().getFeatures(getFilter());
		return new CollectionFeatureSource(new ListFeatureCollection(features.getSchema(), DataUtilities.list(features)));
	}
}
