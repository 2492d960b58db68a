package org.welnoren.r2.model2.process.geovit.module;

import org.util.r.module.RModule;

public final class RGeoVITModule {

	/**
	 * Needs the R package GeoVIT.
	 */
	public static final RModule GEOVIT = new RModule("GeoVIT", "GeoVIT");

	/**
	 * The R call that runs GeoVIT: its package's entry function.
	 */
	public static final String ENTRY = "GeoVIT::GeoVIT()";

	private RGeoVITModule() {
	}
}
