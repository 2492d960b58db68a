/*
 * Checks only the last element of the path and reports at most one error, testing in order for a
 * blank name, forbidden characters, then a reserved name.
 */
package org.util.io;

import java.io.File;

import org.util.swing.UtilResources;

import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

/** Checks the file's name: not empty, no forbidden character, not a name that Windows reserves. */
public class FileNameValidator implements Validator<File> {

	private static final String RESERVED_NAMES = "(?i)CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9]";

	@Override
	public ValidationResult validate(File file) {
		ValidationResult result = new ValidationResult();
		// A null file counts as an empty name, so it gets the empty-name error.
		String name = file == null ? "" : file.getName();
		if (name.trim().isEmpty()) {
			result.addError(UtilResources.getUtilString("FileName.empty"));
		} else if (!name.equals(FileNameUtils.removeForbiddenFileNameCharacters(name))) {
			result.addError(String.format(UtilResources.getUtilString("FileName.forbidden"), name));
		} else if (name.split("\\.", 2)[0].trim().matches(RESERVED_NAMES)) {
			result.addError(String.format(UtilResources.getUtilString("FileName.reserved"), name));
		}
		return result;
	}
}
