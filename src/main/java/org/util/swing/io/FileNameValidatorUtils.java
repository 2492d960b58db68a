package org.util.swing.io;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import org.util.swing.jgoodies.validation.JOptionPaneValidationResult;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

public final class FileNameValidatorUtils {

	private FileNameValidatorUtils() {
	}

	/**
	 * Validates the file; shows the messages when there are any. True when there is no error and
	 * the user did not cancel on warnings.
	 */
	public static boolean validateFileName(Component parent, File file, Validator<File> validator) {
		ValidationResult result = validator.validate(file);
		if (result.isEmpty()) {
			return true;
		}
		int option = JOptionPaneValidationResult.showValidationResultDialog(parent, result);
		return !result.hasErrors() && option == JOptionPane.OK_OPTION;
	}
}
