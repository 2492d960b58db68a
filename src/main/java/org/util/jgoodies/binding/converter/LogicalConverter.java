package org.util.jgoodies.binding.converter;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.BinaryFunctor;

/**
 * Read-only Boolean model folding the Boolean values of several models with a binary functor
 * (e.g. logical and/or). A null value counts as false, no model at all gives false. A value change
 * is fired whenever a model's change changes the folded value.
 */
public class LogicalConverter extends AbstractValueModel {

	private static final long serialVersionUID = 1L;

	private final BinaryFunctor<Boolean, Boolean, Boolean> functor;
	private final List<ValueModel> models = new ArrayList<ValueModel>();
	private Boolean value;

	public LogicalConverter(BinaryFunctor<Boolean, Boolean, Boolean> functor, ValueModel[] models) {
		this(functor, Arrays.asList(models));
	}

	/** The models are iterated once, here. */
	public LogicalConverter(BinaryFunctor<Boolean, Boolean, Boolean> functor,
			Iterable<? extends ValueModel> models) {
		this.functor = functor;
		for (ValueModel model : models) {
			this.models.add(model);
		}
		PropertyChangeListener listener = evt -> {
			Boolean oldValue = value;
			value = compute();
			fireValueChange(oldValue, value);
		};
		for (ValueModel model : this.models) {
			model.addValueChangeListener(listener);
		}
		value = compute();
	}

	private Boolean compute() {
		Boolean result = null;
		for (ValueModel model : models) {
			Boolean modelValue = Boolean.TRUE.equals(model.getValue());
			result = result == null ? modelValue : functor.fn(result, modelValue);
		}
		return result != null && result;
	}

	@Override
	public Object getValue() {
		return value = compute();
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException("LogicalConverter is read-only");
	}
}
