/*
 * Provides two Help actions, each created on first request and the same instance after that. Check
 * update hands the source's window, the close-project action and the environment map to
 * UpdateUtils. About shows the version in a message dialog. Both actions are Translatable, and
 * translate resets their names from the current locale.
 */
package org.welnoren.swing.help;

import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.util.i18n.Translatable;
import org.util.swing.SwingUtilities;
import org.util.swing.action.PerformableAction;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.swing.jupar.UpdateUtils;

/** The Help actions: check for update (which may close the project) and about. */
public class DefaultHelpAdapter {

	private final PerformableAction closeProjectAction;
	private final Map<String, String> environment;
	/**
	 * Stays null until its getter is first called.
	 */
	private Action checkUpdateAction;
	private Action aboutAction;

	public DefaultHelpAdapter(PerformableAction closeProjectAction, Map<String, String> environment) {
		this.closeProjectAction = closeProjectAction;
		this.environment = environment;
	}

	private class CheckUpdateAction extends AbstractAction implements Translatable {

		public CheckUpdateAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The window containing the event source is the parent of any dialog.
			UpdateUtils.checkWelnoRenUpdate(SwingUtilities.getWindowAncestor(e.getSource()), closeProjectAction,
					environment);
		}

		@Override
		public void translate() {
			// Called from the constructor so the name exists at creation; calling it again
			// refreshes the name for a new locale.
			putValue(NAME, WelnorenLocale.getWelnorenString("CheckUpdate.text"));
		}
	}

	private class AboutAction extends AbstractAction implements Translatable {

		public AboutAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The dialog title uses the same About.text string as the action's name.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(e.getSource()),
					String.format("WelnoRen %s", UpdateUtils.getWelnoRenVersion()),
					WelnorenLocale.getWelnorenString("About.text"), JOptionPane.INFORMATION_MESSAGE);
		}

		@Override
		public void translate() {
			putValue(NAME, WelnorenLocale.getWelnorenString("About.text"));
		}
	}

	public Action getCheckUpdateAction() {
		// Created lazily and reused, so every caller shares one action and its state.
		if (checkUpdateAction == null) {
			checkUpdateAction = new CheckUpdateAction();
		}
		return checkUpdateAction;
	}

	public Action getAboutAction() {
		if (aboutAction == null) {
			aboutAction = new AboutAction();
		}
		return aboutAction;
	}
}
