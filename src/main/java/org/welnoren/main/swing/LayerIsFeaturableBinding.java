/*
 * Converts a selection list into true only when exactly one layer is selected and that layer,
 * being Featurable, has an attribute of the class given at construction. Writes are dropped, so
 * the converter is read-only.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;

public class LayerIsFeaturableBinding extends AbstractConverter {
	private final Class<?> binding;
	private boolean isFeaturable = false;

	public LayerIsFeaturableBinding(ValueModel subject, Class<?> binding) {
		super(subject);
		this.binding = binding;
	}

	@Override
	public Object convertFromSubject(Object value) {
		List<?> selection = (List<?>) value;
		// Pairs carry the layer as their second member. The null used for other sizes is never
		// passed on, because the size test short-circuits.
		Pair<?, ?> layer = selection.size() != 1 ? null : (Pair<?, ?>) Iterables
				.getFirst(selection, null);
		return selection.size() == 1 && isFeaturable(layer);
	}

	private boolean isFeaturable(Pair<?, ?> layer) {
		// Cleared first since the field survives between calls. A layer that is not Featurable
		// leaves it false.
		isFeaturable = false;
		((Visitable) layer.second())
				.accept(new ModelVisitorAdapter() {
					public void visit(Featurable featurable) {
						// The outer binding class is the only criterion; geometry type plays no
						// part here.
						isFeaturable = featurable
								.hasAttribute(LayerIsFeaturableBinding.this.binding);
					}
				});
		return isFeaturable;
	}

	public void setValue(Object newValue) {
	}
}
