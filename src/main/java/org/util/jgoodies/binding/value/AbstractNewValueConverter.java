package org.util.jgoodies.binding.value;

import java.beans.PropertyChangeListener;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Like {@link AbstractConverter}, but a subject change converts only the new subject value: the
 * change is fired from the value converted before, so the old subject value is never converted.
 */
public abstract class AbstractNewValueConverter extends AbstractConverter {

	private static final long serialVersionUID = 1L;

	private Object convertedValue;

	public AbstractNewValueConverter(ValueModel subject) {
		super(subject);
	}

	@Override
	public Object getValue() {
		return convertedValue = convertFromSubject(subject.getValue());
	}

	@Override
	protected PropertyChangeListener createValueChangeHandler() {
		return evt -> {
			Object oldValue = convertedValue;
			convertedValue = convertFromSubject(evt.getNewValue());
			fireValueChange(oldValue, convertedValue);
		};
	}
}
