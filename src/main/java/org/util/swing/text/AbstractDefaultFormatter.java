package org.util.swing.text;

import javax.swing.text.DefaultFormatter;
import javax.swing.text.DocumentFilter;

/** Formatter whose document filter is created once, when first asked for. */
public abstract class AbstractDefaultFormatter extends DefaultFormatter {

	private static final long serialVersionUID = 1L;

	private DocumentFilter documentFilter;

	protected abstract DocumentFilter createDocumentFilter();

	@Override
	protected DocumentFilter getDocumentFilter() {
		if (documentFilter == null)
			documentFilter = createDocumentFilter();
		return documentFilter;
	}
}
