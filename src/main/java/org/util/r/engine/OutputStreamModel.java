package org.util.r.engine;

import com.jgoodies.binding.value.AbstractValueModel;

/**
 * The text R printed, as a String ValueModel that grows as R prints.
 */
public class OutputStreamModel extends AbstractValueModel {

	private static final long serialVersionUID = 1L;

	private String text = "";

	@Override
	public synchronized Object getValue() {
		return text;
	}

	@Override
	public void setValue(Object newValue) {
		String oldText;
		synchronized (this) {
			oldText = text;
			text = (String) newValue;
		}
		fireValueChange(oldText, newValue);
	}

	public synchronized void append(String text) {
		setValue(this.text + text);
	}
}
