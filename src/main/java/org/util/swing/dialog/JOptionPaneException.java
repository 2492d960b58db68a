/*
 * Shows a modal error dialog with a message, a Details check box and a stack-trace scroll pane
 * that starts hidden. Ticking the box shows or hides the pane and repacks the window holding the
 * check box, so the dialog grows or shrinks with it.
 */
package org.util.swing.dialog;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.util.swing.SwingUtilities;
import org.util.swing.UtilResources;

/** Error dialog showing a message and, on demand, the exception's stack trace. */
public final class JOptionPaneException {

	private JOptionPaneException() {
	}

	public static void showExceptionDialog(Component parent, Throwable throwable) {
		showExceptionDialog(parent, throwable, null);
	}

	/** A null message shows the exception's message, or its class when it has none. */
	public static void showExceptionDialog(Component parent, Throwable throwable, String message) {
		if (message == null) {
			message = throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
		}
		// 15 rows by 60 columns give the trace area its preferred size.
		JTextArea textArea = new JTextArea(ExceptionUtils.getStackTrace(throwable), 15, 60);
		textArea.setEditable(false);
		// Puts the caret at the start so the trace shows from its first line.
		textArea.setCaretPosition(0);
		final JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setVisible(false);
		final JCheckBox details = new JCheckBox(UtilResources.getUtilString("Details.text"));
		details.addActionListener(e -> {
			scrollPane.setVisible(details.isSelected());
			// The dialog was sized when first shown; repacking resizes it for the pane now shown
			// or hidden.
			Window window = SwingUtilities.getWindowAncestor(details);
			if (window != null) {
				window.pack();
			}
		});
		// JOptionPane stacks the array items one under another, and the call returns only once the
		// dialog is closed.
		JOptionPane.showMessageDialog(parent, new Object[] { message, details, scrollPane },
				UtilResources.getUtilString("Error.title"), JOptionPane.ERROR_MESSAGE);
	}
}
