/*
 * A Swing document filter that strips, from typed or pasted text, each character that is not a
 * Unicode letter, an ASCII digit, a dot or an underscore.
 */
package org.welnoren.r2.name;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Drops the characters an R name cannot hold: all but letters, digits, '.' and '_'.
 */
public class RNameDocumentFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		// Example: "x y-2" reaches the document as "xy2".
		super.insertString(fb, offset, string.replaceAll("[^\\p{L}0-9._]", ""), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		// A null text is a pure deletion and is passed on unchanged.
		super.replace(fb, offset, length, text == null ? null : text.replaceAll("[^\\p{L}0-9._]", ""), attrs);
	}
}
