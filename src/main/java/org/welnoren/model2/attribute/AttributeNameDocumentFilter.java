/*
 * Filters each insert or replace into a Swing document: it strips characters outside ASCII
 * letters, digits and '_', then cuts what would push the document past the maximum length.
 */
package org.welnoren.model2.attribute;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Drops what an attribute name cannot hold (see {@link AttributeNameMatchingValidator}): all but
 * ASCII letters, digits and '_', and characters beyond the tenth.
 */
public class AttributeNameDocumentFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		super.insertString(fb, offset, clean(fb, 0, string), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		super.replace(fb, offset, length, text == null ? null : clean(fb, length, text), attrs);
	}

	private static String clean(FilterBypass fb, int removedLength, String text) {
		String cleaned = text.replaceAll("[^A-Za-z0-9_]", "");
		// Replaced characters count as freed: with 8 characters held and 3 replaced, room is 10 -
		// 8 + 3 = 5. An insert passes 0. The max with 0 keeps the cut from going negative.
		int room = Math.max(0, AttributeNameMatchingValidator.MAXIMUM_LENGTH - fb.getDocument().getLength()
				+ removedLength);
		return cleaned.length() > room ? cleaned.substring(0, room) : cleaned;
	}
}
