/*
 * Turns the layer selection into a Boolean that is true only for a single selection whose layer is
 * a StylableLayer. setValue ignores writes, so values only flow from the selection.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model.StylableLayer;

public class IsDefaultStylable extends AbstractConverter {

	public IsDefaultStylable(ValueModel subject) {
		super(subject);
	}

	private boolean isDefaultStylable = false;

	public void setValue(Object newValue) {
	}

	public Object convertFromSubject(Object subjectValue) {
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isDefaultStylable(SelectionUtils.getSelectedLayer(subjectValue));
	}

	private boolean isDefaultStylable(Visitable layer) {
		// The flag is reset first and set only by visit(StylableLayer), so an earlier true result
		// cannot leak into this one.
		isDefaultStylable = false;
		layer.accept(new LayerVisitorAdapter() {
			public void visit(StylableLayer layer) {
				isDefaultStylable = true;
			}
		});
		return isDefaultStylable;
	}
}
