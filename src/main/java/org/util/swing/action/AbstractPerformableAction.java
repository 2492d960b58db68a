/*
 * Lets a subclass serve as a plain Swing action: any click runs its isActionPerformed.
 */
package org.util.swing.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class AbstractPerformableAction extends AbstractAction implements PerformableAction {

	private static final long serialVersionUID = 1L;

	public AbstractPerformableAction() {
	}

	public AbstractPerformableAction(String name, Icon icon) {
		super(name, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The returned success flag is ignored here; callers that need it call isActionPerformed
		// themselves.
		isActionPerformed(e);
	}
}
