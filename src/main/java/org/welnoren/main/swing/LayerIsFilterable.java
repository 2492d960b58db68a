/*
 * Converts a selection into true only for a single selected Featurable layer that both has an
 * attribute of the configured class and has point geometry. Writes through setValue are dropped.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;
import org.welnoren.model.SelectionUtils;
import org.locationtech.jts.geom.Point;

public class LayerIsFilterable extends AbstractConverter {

	private final Class<?> binding;
	private boolean isFilterable = false;

	public LayerIsFilterable(ValueModel subject, Class<?> binding) {
		super(subject);
		this.binding = binding;
	}

	private Class<?> getBinding() {
		return binding;
	}

	public void setValue(Object newValue) {
	}

	public Object convertFromSubject(Object value) {
		return SelectionUtils.isSingleSelection(value)
				&& isFilterable(SelectionUtils.getSelectedLayer(value));
	}

	private boolean isFilterable(Visitable layer) {
		// Reset before each visit. Only the Featurable override can set it, so other layer kinds
		// yield false.
		isFilterable = false;
		layer.accept(new ModelVisitorAdapter() {
			public void visit(Featurable featurable) {
				// Both conditions must hold: a point layer lacking the attribute class fails, as
				// does a non-point layer that has it.
				isFilterable = featurable.hasAttribute(getBinding())
						&& featurable.hasGeometry(Point.class);
			}
		});
		return isFilterable;
	}
}
