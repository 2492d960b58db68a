/*
 * Converts a bound selection value into its layer when exactly one item is selected, and into null
 * for any other selection size; writing through the converter throws
 * UnsupportedOperationException.
 */
package org.welnoren.main;

import com.jgoodies.binding.value.ValueModel;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.SelectionUtils;
import org.util.jgoodies.binding.value.AbstractNewValueConverter;

public class SelectedLayerConverter extends AbstractNewValueConverter {

	public SelectedLayerConverter(ValueModel selectionModel) {
		super(selectionModel);
	}

	@Override
	public AbstractLayer convertFromSubject(Object subjectValue) {
		return SelectionUtils.isSingleSelection(subjectValue) ? SelectionUtils.getSelectedLayer(subjectValue) : null;
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}

}
