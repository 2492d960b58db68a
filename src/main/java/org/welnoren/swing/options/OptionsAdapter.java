package org.welnoren.swing.options;

import com.jgoodies.binding.value.ValueModel;

import javax.swing.Action;

/** What the Options menu binds to: the locale of the options and the R action. */
public interface OptionsAdapter {

	ValueModel getLocaleModel();

	Action getRAction();
}
