/*
 * Converts a selection value into a Boolean that is true only when exactly one layer is selected
 * and that layer visits as a StylableLayer. setValue discards every write, so the converted model
 * only reports this flag.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model.StylableLayer;

public class StyleIsImportable extends AbstractConverter {
	
	private boolean isImportable = false;
	
	public StyleIsImportable(final ValueModel subject) {
		super(subject);
	}

	@Override
	public void setValue(final Object newValue) {
	}

	@Override
	public Object convertFromSubject(final Object subjectValue) {
		// The && short-circuits, so getSelectedLayer is reached only for a single selection.
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isImportable(SelectionUtils.getSelectedLayer(subjectValue));
	}
	
	private boolean isImportable(final Visitable visitable) {
		// The field outlives each call and the visitor can only set it true, so it must start
		// false.
		isImportable = false;
		visitable.accept(new LayerVisitorAdapter() {
			@Override
			public void visit(final StylableLayer stylableLayer) {
				isImportable = true;
			}
		});
		return isImportable;
	}

}
