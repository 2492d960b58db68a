/*
 * Wraps another Swing action so it can show its own texts or icons while the wrapped action still
 * runs and controls enabling. The constructor copies the wrapped action's current values once,
 * then a listener on the wrapped action keeps this copy in step.
 */
package org.util.swing.action;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Delegates to the wrapped action and follows its enabled state and values, except the keys set
 * on this decorator through {@link #putValue(String, Object)}, which keep their own value.
 */
public class ActionDecorator extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private static final String[] KEYS = { NAME, SHORT_DESCRIPTION, LONG_DESCRIPTION, SMALL_ICON,
			LARGE_ICON_KEY, ACTION_COMMAND_KEY, ACCELERATOR_KEY, MNEMONIC_KEY, DISPLAYED_MNEMONIC_INDEX_KEY,
			SELECTED_KEY };

	private final Action action;
	private final Set<String> overriddenKeys = new HashSet<String>();

	public ActionDecorator(final Action action) {
		this.action = action;
		for (String key : KEYS) {
			if (action.getValue(key) != null) {
				// Calls super.putValue, not this class's putValue, so copied keys stay unmarked
				// and keep following the wrapped action.
				super.putValue(key, action.getValue(key));
			}
		}
		super.setEnabled(action.isEnabled());
		action.addPropertyChangeListener(evt -> {
			if ("enabled".equals(evt.getPropertyName())) {
				super.setEnabled(action.isEnabled());
			} else if (evt.getPropertyName() != null && !overriddenKeys.contains(evt.getPropertyName())) {
				super.putValue(evt.getPropertyName(), evt.getNewValue());
			}
		});
	}

	@Override
	public void putValue(String key, Object newValue) {
		// Marking the key first makes the listener skip later changes of that key on the wrapped
		// action.
		overriddenKeys.add(key);
		super.putValue(key, newValue);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		action.actionPerformed(e);
	}
}
