package org.util.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Passes each edit through the filters in turn: each filter writes through a bypass that hands the
 * edit to the next filter, the last one to the document.
 */
public class ChainedDocumentFilter extends DocumentFilter {

	private final DocumentFilter[] filters;

	public ChainedDocumentFilter(DocumentFilter... filters) {
		this.filters = filters;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
			throws BadLocationException {
		chain(fb, 0).insertString(offset, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
			throws BadLocationException {
		chain(fb, 0).replace(offset, length, text, attrs);
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		chain(fb, 0).remove(offset, length);
	}

	/** The bypass that runs the filters from index on, then writes through fb. */
	private FilterBypass chain(final FilterBypass fb, final int index) {
		if (index == filters.length) {
			return fb;
		}
		return new FilterBypass() {

			@Override
			public Document getDocument() {
				return fb.getDocument();
			}

			@Override
			public void remove(int offset, int length) throws BadLocationException {
				filters[index].remove(chain(fb, index + 1), offset, length);
			}

			@Override
			public void insertString(int offset, String string, AttributeSet attr) throws BadLocationException {
				filters[index].insertString(chain(fb, index + 1), offset, string, attr);
			}

			@Override
			public void replace(int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				filters[index].replace(chain(fb, index + 1), offset, length, text, attrs);
			}
		};
	}
}
