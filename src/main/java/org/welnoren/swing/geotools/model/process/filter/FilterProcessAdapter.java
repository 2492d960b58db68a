/*
 * Binds the filter dialog to a FilterProcessModel: the attribute list writes the model's attribute
 * property, while the minimum and maximum are free texts held apart from the model. A change to
 * either text runs commit(), which writes the bounds only when both parse, and refreshes the
 * message. Choosing another attribute resets both texts to that attribute's range, which commits
 * again through the same listeners.
 */
package org.welnoren.swing.geotools.model.process.filter;

import com.google.common.collect.Range;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;

import java.beans.PropertyChangeListener;
import java.io.IOException;

import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.geotools.model.process.FeaturableProcessModel;
import org.welnoren.geotools.model.process.filter.FilterProcessModel;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.swing.geotools.process.filter.JPanelFilter;

/**
 * The filter dialog: the attribute, the texts of the minimum and the maximum (reset to the range of
 * the attribute when it changes) and a message: the number of points kept, or the errors.
 */
public class FilterProcessAdapter extends ProcessAdapter<FilterProcessModel> {

	private final SelectionInList<AttributeModel> attributesModel;
	/**
	 * Holding the bounds as texts lets unparsable input stay in the dialog without ever reaching
	 * the model.
	 */
	private final ValueModel minimumModel = new ValueHolder(), maximumModel = new ValueHolder(),
			messageModel = new ValueHolder();

	public FilterProcessAdapter(JPanelFilter panelFilter, FilterProcessModel filterProcessModel) {
		super(panelFilter, filterProcessModel);
		attributesModel = new SelectionInList<AttributeModel>(filterProcessModel.getAttributes(),
				getModel(FeaturableProcessModel.PROPERTY_ATTRIBUTE));
		// The texts are filled before any listener is attached, so construction commits only once,
		// through update() below.
		minimumModel.setValue(format(filterProcessModel.getMinimum()));
		maximumModel.setValue(format(filterProcessModel.getMaximum()));
		// Each of the two setValue calls in resetBounds fires update(), so the first commit pairs
		// the new minimum with the old maximum text; the second commit settles the message.
		getModel(FeaturableProcessModel.PROPERTY_ATTRIBUTE).addValueChangeListener(e -> resetBounds());
		PropertyChangeListener updater = e -> update();
		minimumModel.addValueChangeListener(updater);
		maximumModel.addValueChangeListener(updater);
		update();
	}

	private void resetBounds() {
		Range<Double> range = getBean().getRange();
		minimumModel.setValue(format(range.lowerEndpoint()));
		maximumModel.setValue(format(range.upperEndpoint()));
	}

	private void update() {
		ValidationResult result = commit();
		try {
			// Errors are shown on one line with their newlines turned into spaces; without errors
			// the message gives the model's feature count and the number of features in the
			// source.
			messageModel.setValue(result.hasErrors() ? result.getMessagesText().replace("\n", " ") : String.format(
					WelnorenLocale.getWelnorenString("FilterKept.pattern"), getBean().getFeatureCount(),
					getBean().getSimpleFeatureSource().getFeatures().size()));
		} catch (IOException e) {
			// A failure to read the features shows its message in place of the count.
			messageModel.setValue(e.getMessage());
		}
	}

	@Override
	public ValidationResult commit() {
		ValidationResult result = new ValidationResult();
		Double minimum = parse(minimumModel.getValue()), maximum = parse(maximumModel.getValue());
		// The non-short-circuit & runs both checks, so "abc" and "" as bounds report two errors;
		// any parse error returns before the model is touched.
		if (!(check(minimum != null, "NotANumber.pattern", "Minimum.text", result)
				& check(maximum != null, "NotANumber.pattern", "Maximum.text", result)))
			return result;
		getBean().setMinimum(minimum);
		getBean().setMaximum(maximum);
		// With both bounds parsed, the remaining errors come from the model's own validation.
		return getBean().validate();
	}

	public SelectionInList<AttributeModel> getAttributesModel() {
		return attributesModel;
	}

	public ValueModel getMinimumModel() {
		return minimumModel;
	}

	public ValueModel getMaximumModel() {
		return maximumModel;
	}

	public ValueModel getMessageModel() {
		return messageModel;
	}
}
