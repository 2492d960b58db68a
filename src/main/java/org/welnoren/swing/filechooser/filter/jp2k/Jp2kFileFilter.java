/*
 * Open-file filter for JPEG 2000 images, matching the jp2 or j2k extension.
 */
package org.welnoren.swing.filechooser.filter.jp2k;

import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;

public class Jp2kFileFilter extends DefaultExtensionFileFilter {

	public Jp2kFileFilter() {
		super("JPEG 2000 (*.jp2, *.j2k)", "jp2", "j2k");
	}
}
