/*
 * Converts a selection value model into a boolean for style export. The result is true exactly
 * when the selection holds a single layer, because isExportable accepts every layer, and any value
 * written to the converter is ignored.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.SelectionUtils;

public class StyleIsExportable extends AbstractConverter {

	public StyleIsExportable(ValueModel subject) {
		super(subject);
	}

	@Override
	public void setValue(Object newValue) {
	}

	public Object convertFromSubject(Object subjectValue) {
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isExportable(SelectionUtils
						.getSelectedLayer(subjectValue));
	}

	// Every single selected layer is currently considered exportable
	private boolean isExportable(Visitable visitable) {
		return true;
	}

}
