/*
 * Base model for layer move actions. It listens to a selection of container-layer pairs and
 * publishes true when the selection is non-empty, lies in one container and is accepted by the
 * subclass's selectionMovable. Subclasses supply only that last test, and setValue is ignored.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.sf.jga.algorithms.Summarize;
import net.sf.jga.fn.comparison.Equality;

public abstract class LayerIsMovable extends AbstractValueModel {
	protected final ValueModel subject;
	private Object value;

	public LayerIsMovable(ValueModel subject) {
		this.subject = subject;
		subject.addValueChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The old value is read before the assignment, so listeners receive the previous
				// and the recomputed state.
				fireValueChange(value, value = convertFromSubject(evt
						.getNewValue()));
			}
		});
	}

	public void setValue(Object newValue) {
	}

	public Object convertFromSubject(Object o) {
		List<?> selection = (List<?>) o;
		return !selection.isEmpty() && singleLayerContainer(selection)
				&& selectionMovable(selection);
	}

	@Override
	public Object getValue() {
		// Also recomputes from the subject on every read, so the cached value is refreshed even
		// without a change event.
		return value = convertFromSubject(subject.getValue());
	}

	// true when every selected pair shares the container of the first one
	private boolean singleLayerContainer(List<?> selection) {
		// Containers are compared by identity. Example: with three pairs, two in container A and
		// one in B, the count is 2 against a size of 3, so the result is false.
		return Summarize.count(selection, Iterables.getFirst(selection, null),
				new Equality<Object>() {
					@Override
					public Boolean fn(Object left, Object right) {
						return ((Pair<?, ?>) left).first() == ((Pair<?, ?>) right)
								.first();
					}
				}) == selection.size();
	}

	/**
	 * Called only for non-empty selections that share one container.
	 */
	protected abstract boolean selectionMovable(List<?> selection);
}
