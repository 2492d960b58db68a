/*
 * Open-file filter for SLD style files, matching the sld extension.
 */
package org.welnoren.swing.filechooser.filter.sld;

import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;

public class SldFileFilter extends DefaultExtensionFileFilter {

	public SldFileFilter() {
		super("SLD (*.sld)", "sld");
	}
}
