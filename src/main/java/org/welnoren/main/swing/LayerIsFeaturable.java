/*
 * Converts a selection into true only when it is a single layer that is Featurable and reports
 * having features.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;
import org.welnoren.model.SelectionUtils;

public class LayerIsFeaturable extends AbstractConverter {

	private boolean featurable = false;

	public LayerIsFeaturable(ValueModel subject) {
		super(subject);
	}

	private boolean isFeaturable() {
		return featurable;
	}

	private void setFeaturable(boolean featurable) {
		this.featurable = featurable;
	}

	/**
	 * Ignored, because the value is derived from the selection alone.
	 */
	public void setValue(Object newValue) {
	}

	private boolean isFeaturable(Visitable layer) {
		// Reset before visiting because the field persists across calls. Layers that are not
		// Featurable never reach the override and stay false.
		setFeaturable(false);
		layer.accept(new ModelVisitorAdapter() {
			public void visit(Featurable featurable) {
				setFeaturable(featurable.hasFeature());
			}
		});
		return isFeaturable();
	}

	@Override
	public Object convertFromSubject(Object value) {
		return SelectionUtils.isSingleSelection(value)
				&& isFeaturable(SelectionUtils.getSelectedLayer(value));
	}
}
