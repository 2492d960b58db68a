/*
 * Copies the models, listens to each one and caches the folded result in value. Every change
 * recomputes it and fires the previously cached value against the new one.
 */
package org.util.jgoodies.binding.converter;

import java.util.Arrays;
import java.util.List;

import com.google.common.collect.Lists;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import net.sf.jga.fn.BinaryFunctor;

/**
 * Read-only Boolean model folding the values of several models with a binary functor (e.g. logical
 * and/or): a null value counts as false, no model at all gives false.
 */
public class LogicalConverter extends AbstractValueModel {

	private static final long serialVersionUID = 1L;

	private final BinaryFunctor<Boolean, Boolean, Boolean> functor;
	private final List<ValueModel> models;
	private Boolean value;

	public LogicalConverter(BinaryFunctor<Boolean, Boolean, Boolean> functor, ValueModel[] models) {
		this(functor, Arrays.asList(models));
	}

	public LogicalConverter(BinaryFunctor<Boolean, Boolean, Boolean> functor,
			Iterable<? extends ValueModel> models) {
		this.functor = functor;
		this.models = Lists.newArrayList(models);
		// Java evaluates arguments left to right, so the old cached value is passed before value
		// is replaced by the new result.
		this.models.forEach(model -> model.addValueChangeListener(evt -> fireValueChange(value, value = compute())));
		value = compute();
	}

	private Boolean compute() {
		Boolean result = null;
		for (ValueModel model : models) {
			Boolean modelValue = Boolean.TRUE.equals(model.getValue());
			// The first model seeds the result and later ones fold left: for an and over true,
			// false, true, fn(fn(true, false), true) gives false.
			result = result == null ? modelValue : functor.fn(result, modelValue);
		}
		return result != null && result;
	}

	@Override
	public Object getValue() {
		// Recomputes instead of trusting the cache and refreshes it, so later change events start
		// from this value.
		return value = compute();
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException("LogicalConverter is read-only");
	}
}
