package org.welnoren.geotools.model.process.filter;

import com.google.common.collect.Range;
import com.jgoodies.validation.ValidationResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;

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

	public static final String PROPERTY_MINIMUM = "minimum";
	public static final String PROPERTY_MAXIMUM = "maximum";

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
	public Range<Double> getRange() {
		try {
			double[][] points = getPoints();
			if (points.length == 0) {
				return Range.singleton(0.0);
			}
			double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
			for (double[] point : points) {
				min = Math.min(min, point[2]);
				max = Math.max(max, point[2]);
			}
			return Range.closed(min, max);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public double getMinimum() {
		return minimum;
	}

	public void setMinimum(double minimum) {
		double oldMinimum = this.minimum;
		this.minimum = minimum;
		firePropertyChange(PROPERTY_MINIMUM, oldMinimum, minimum);
	}

	public double getMaximum() {
		return maximum;
	}

	public void setMaximum(double maximum) {
		double oldMaximum = this.maximum;
		this.maximum = maximum;
		firePropertyChange(PROPERTY_MAXIMUM, oldMaximum, maximum);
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

	public Filter getFilter() {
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
