/*
 * Open-file filter for images georeferenced by a world file, offering eight image extensions under
 * a localized description.
 */
package org.welnoren.swing.filechooser.filter.world;

import java.io.File;

import org.geotools.gce.image.WorldImageFormat;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;
import org.welnoren.i18n.WelnorenLocale;

/**
 * Accepts folders and the images that have a world file beside them.
 */
public class WorldFileFilter extends DefaultExtensionFileFilter {

	public WorldFileFilter() {
		super(WelnorenLocale.getWelnorenString("WorldFileImage.text")
				+ " (*.png, *.jpg, *.jpeg, *.gif, *.bmp, *.tif, *.tiff, *.jp2)",
				"png", "jpg", "jpeg", "gif", "bmp", "tif", "tiff", "jp2");
	}

	@Override
	public boolean accept(File file) {
		// Folders always pass so that browsing works; && binds tighter than ||, so a file needs
		// both a listed extension and a world file found by WorldImageFormat.
		return file.isDirectory() || super.accept(file) && WorldImageFormat.getWorldFile(file) != null;
	}
}
