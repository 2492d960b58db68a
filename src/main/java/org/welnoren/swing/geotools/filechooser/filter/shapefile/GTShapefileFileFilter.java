/*
 * Offers a file-chooser filter for the "shp" extension, described as "Shapefile (*.shp)".
 */
package org.welnoren.swing.geotools.filechooser.filter.shapefile;

import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;

public class GTShapefileFileFilter extends DefaultExtensionFileFilter {

	public GTShapefileFileFilter() {
		super("Shapefile (*.shp)", "shp");
	}
}
