package org.welnoren.main.swing;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r2.RWelnoRen;
import org.util.i18n.Translatable;
import org.util.swing.icon.IconUtils;

public class ExitAction extends AbstractAction implements Translatable {

	public ExitAction(RWelnoRen rWelnoRen, ProjectActions projectActions) {
		super("", IconUtils.getIconResource("org/util/resources/icons/16x16/exit.png"));  // $NON-NLS-1$ //$NON-NLS-2$
		// Bound to Ctrl+Q.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				InputEvent.CTRL_DOWN_MASK));
		this.rWelnoRen = rWelnoRen;
		this.projectActions = projectActions;
		translate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The process exits only when the close-project action reports it was performed; the R
		// engine is stopped just before. Otherwise the application keeps running.
		if (projectActions.getCloseProjectAction().isActionPerformed(e)) {
			rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
			System.exit(0);
		}
	}

	@Override
	public void translate() {
		putValue(Action.NAME, WelnorenLocale.getWelnorenString("Exit.text"));  // $NON-NLS-1$
	}

	private final RWelnoRen rWelnoRen;

	private final ProjectActions projectActions;
}
