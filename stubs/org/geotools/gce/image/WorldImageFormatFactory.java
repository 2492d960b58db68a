/* Replacement for GeoTools' gt-image WorldImageFormatFactory: registered in META-INF/services. */
package org.geotools.gce.image;

import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.coverage.grid.io.GridFormatFactorySpi;

/**
 * Gives GeoTools a new WorldImageFormat on each createFormat call, and always reports itself
 * available.
 */
public final class WorldImageFormatFactory implements GridFormatFactorySpi {

	@Override
	public AbstractGridFormat createFormat() {
		return new WorldImageFormat();
	}

	@Override
	public boolean isAvailable() {
		return true;
	}
}
