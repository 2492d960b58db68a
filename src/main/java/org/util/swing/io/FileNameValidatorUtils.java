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

	/** Validates the file, showing its messages if any: true without error unless the user cancels on warnings. */
	public static boolean validateFileName(Component parent, File file, Validator<File> validator) {
		ValidationResult result = validator.validate(file);
		int option = JOptionPaneValidationResult.showValidationResultDialog(parent, result);
		return !result.hasErrors() && option == JOptionPane.OK_OPTION;
	}
}
