/*
 * Walks the component tree under a container, such as a file chooser, and sets one shared document
 * filter on each text field found. The filter strips forbidden file-name characters from every
 * insert and replace before it reaches the document; removals pass through unchanged.
 */
package org.util.swing.filechooser;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.util.io.FileNameUtils;

public final class FileChooserUtils {

	/** Drops the characters forbidden in file names from any text put into the document. */
	private static final DocumentFilter FILE_NAME_FILTER = new DocumentFilter() {

		@Override
		public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
				throws BadLocationException {
			// The filter keeps no state, so one instance can serve every field.
			super.insertString(fb, offset, FileNameUtils.removeForbiddenFileNameCharacters(string), attr);
		}

		@Override
		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
				throws BadLocationException {
			super.replace(fb, offset, length, FileNameUtils.removeForbiddenFileNameCharacters(text), attrs);
		}
	};

	private FileChooserUtils() {
	}

	/** Keeps the file name typed in a file chooser's name field free of forbidden characters. */
	public static void installFileNameFormatterInFileChooser(Container container) {
		// Only direct children are listed here; the recursion below reaches deeper levels.
		for (Component component : container.getComponents()) {
			if (component instanceof JTextField) {
				// A field whose document is not an AbstractDocument stays unfiltered.
				if (((JTextField) component).getDocument() instanceof AbstractDocument) {
					((AbstractDocument) ((JTextField) component).getDocument()).setDocumentFilter(FILE_NAME_FILTER);
				}
			} else if (component instanceof Container && !(component instanceof JComboBox)) {
				// Combo boxes are skipped, so the text field inside an editable combo keeps its
				// text unfiltered.
				installFileNameFormatterInFileChooser((Container) component);
			}
		}
	}
}
