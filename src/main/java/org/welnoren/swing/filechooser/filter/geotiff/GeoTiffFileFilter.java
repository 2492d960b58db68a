/*
 * Open-file filter for GeoTIFF images, matching the tif or tiff extension.
 */
package org.welnoren.swing.filechooser.filter.geotiff;

import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;

public class GeoTiffFileFilter extends DefaultExtensionFileFilter {

	public GeoTiffFileFilter() {
		super("GeoTIFF (*.tif, *.tiff)", "tif", "tiff");
	}
}
