package org.util.swing.jgoodies.validation;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.util.swing.UtilResources;

import com.jgoodies.validation.ValidationResult;

/** Shows the messages of a validation result; only warnings (no error) offer Cancel besides OK. */
public final class JOptionPaneValidationResult {

	private JOptionPaneValidationResult() {
	}

	/** The JOptionPane option chosen; OK_OPTION without showing anything for an empty result. */
	public static int showValidationResultDialog(Component parent, ValidationResult result) {
		return showValidationResultDialog(parent, result, null);
	}

	public static int showValidationResultDialog(Component parent, ValidationResult result, String title) {
		if (result.isEmpty()) {
			return JOptionPane.OK_OPTION;
		}
		boolean warnings = !result.hasErrors() && result.hasWarnings();
		int messageType = result.hasErrors() ? JOptionPane.ERROR_MESSAGE
				: warnings ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		if (title == null) {
			title = UtilResources.getUtilString(result.hasErrors() ? "Error.title" : warnings ? "Warning.title"
					: "Information.title");
		}
		return JOptionPane.showConfirmDialog(parent, result.getMessagesText(), title,
				warnings ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION, messageType);
	}
}
