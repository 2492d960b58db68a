/*
 * Shows a message dialog with R's state line, the names of the enabled R modules and a read-only
 * copy of R's console output. While the dialog is open, a listener on the output model refreshes
 * the text area; the finally block removes it once the dialog closes, even when an exception is
 * thrown.
 */
package org.welnoren.swing.r2.action;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.util.i18n.Translatable;
import org.util.r.engine.OutputStreamModel;
import org.util.r.module.RModule;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r2.RWelnoRen;

/**
 * Shows R's state (running or not, version, enabled modules) and R's console output.
 */
public class RWelnoRenAction extends AbstractAction implements Translatable {

	private final RWelnoRen rWelnoRen;

	public RWelnoRenAction(RWelnoRen rWelnoRen) {
		this.rWelnoRen = rWelnoRen;
		translate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String state;
		try {
			// Any of the three caught exceptions, including a result that is not a string, leads
			// to the "not running" text instead of a version.
			state = String.format(WelnorenLocale.getWelnorenString("RRunning.pattern"),
					rWelnoRen.getREngine().parseAndEval("R.version.string").asString());
		} catch (IllegalStateException | REngineException | REXPMismatchException exception) {
			state = WelnorenLocale.getWelnorenString("RNotRunning.text");
		}
		List<String> enabledModules = new ArrayList<String>();
		// Keeps the modules whose isEnabled is true, in getRModules order; with none, the joined
		// list is an empty string.
		for (RModule module : rWelnoRen.getRModules())
			if (module.isEnabled())
				enabledModules.add(module.getName());
		OutputStreamModel outputStreamModel = rWelnoRen.getOutputStreamModel();
		JTextArea output = new JTextArea(outputStreamModel.getString(), 20, 80);
		output.setEditable(false);
		// Updates go through invokeLater, so the text area is only touched on the event dispatch
		// thread, whatever thread reports new output.
		PropertyChangeListener outputListener = event -> SwingUtilities
				.invokeLater(() -> output.setText(outputStreamModel.getString()));
		outputStreamModel.addValueChangeListener(outputListener);
		// showMessageDialog blocks until the dialog closes, so the finally block detaches the
		// listener exactly when the dialog is gone.
		try {
			JOptionPane.showMessageDialog(org.util.swing.SwingUtilities.getWindowAncestor(e.getSource()),
					new Object[] { new JLabel(state),
							new JLabel(String.format(WelnorenLocale.getWelnorenString("REnabledModules.pattern"),
									String.join(", ", enabledModules))),
							new JScrollPane(output) },
					(String) getValue(Action.NAME), JOptionPane.PLAIN_MESSAGE);
		} finally {
			outputStreamModel.removeValueChangeListener(outputListener);
		}
	}

	@Override
	public void translate() {
		putValue(Action.NAME, WelnorenLocale.getWelnorenString("R.text"));
	}
}
