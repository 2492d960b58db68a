/*
 * Exposes the locale property of an Options bean as a bound value model for an options UI, and
 * passes through one action from OptionActions.
 */
package org.welnoren.main.options;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import javax.swing.Action;

import org.welnoren.main.swing.OptionActions;
import org.welnoren.options.Options;
import org.welnoren.swing.options.OptionsAdapter;

public class DefaultOptionsAdapter implements OptionsAdapter {

	private final BeanAdapter<Options> optionsAdapter;
	private final OptionActions optionActions;

	public DefaultOptionsAdapter(Options options, OptionActions optionActions) {
		// The true flag makes the adapter listen to the bean's property changes, so release must
		// be called to detach it.
		optionsAdapter = new BeanAdapter<>(options, true);
		this.optionActions = optionActions;
	}

	@Override
	public ValueModel getLocaleModel() {
		return optionsAdapter.getValueModel("locale");
	}

	public Action getRAction() {
		return optionActions.getRAction();
	}

	public void release() {
		optionsAdapter.release();
	}
}
