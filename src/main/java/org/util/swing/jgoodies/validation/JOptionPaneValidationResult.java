package org.util.swing.jgoodies.validation;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.util.swing.UtilResources;

import com.jgoodies.validation.ValidationResult;

/**
 * Shows the messages of a validation result. Only warnings (no error) give OK and Cancel so that
 * the user can go on; otherwise a plain OK.
 */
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
		int messageType;
		String defaultTitle;
		if (result.hasErrors()) {
			messageType = JOptionPane.ERROR_MESSAGE;
			defaultTitle = "Error.title";
		} else if (result.hasWarnings()) {
			messageType = JOptionPane.WARNING_MESSAGE;
			defaultTitle = "Warning.title";
		} else {
			messageType = JOptionPane.INFORMATION_MESSAGE;
			defaultTitle = "Information.title";
		}
		int optionType = messageType == JOptionPane.WARNING_MESSAGE ? JOptionPane.OK_CANCEL_OPTION
				: JOptionPane.DEFAULT_OPTION;
		return JOptionPane.showConfirmDialog(parent, result.getMessagesText(),
				title != null ? title : UtilResources.getUtilString(defaultTitle), optionType, messageType);
	}
}
