/*
 * Turns a selection list into true only for a single selected Featurable layer that has an
 * attribute of the type supplied to the constructor. setValue does nothing, so the result depends
 * on the selection alone.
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

public class LayerIsFeaturableType extends AbstractConverter {
	private final Class<?> attributeType;
	private boolean isFeaturable = false;

	public LayerIsFeaturableType(ValueModel subject, Class<?> attributeType) {
		super(subject);
		this.attributeType = attributeType;
	}

	@Override
	public Object convertFromSubject(Object value) {
		List<?> selection = (List<?>) value;
		// The layer sits second in each pair. For sizes other than one the null is never used,
		// because the size check on the next line short-circuits.
		Pair<?, ?> layer = selection.size() != 1 ? null : (Pair<?, ?>) Iterables
				.getFirst(selection, null);
		return selection.size() == 1 && isFeaturable(layer);
	}

	private boolean isFeaturable(Pair<?, ?> layer) {
		// Reset before every visit because the field persists. Only the Featurable override can
		// set it, so other layer kinds give false.
		isFeaturable = false;
		((Visitable) layer.second())
				.accept(new ModelVisitorAdapter() {
					public void visit(Featurable featurable) {
						// Only the attribute type is tested; geometry is not checked.
						isFeaturable = featurable.hasAttribute(LayerIsFeaturableType.this.attributeType);
					}
				});
		return isFeaturable;
	}

	public void setValue(Object newValue) {
	}
}
