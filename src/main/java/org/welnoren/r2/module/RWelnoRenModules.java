/*
 * Constant R modules, each a name followed by the R packages it needs; RWelnoRen lists them, with
 * GeoVIT's and the plugins', as the program's modules.
 */
package org.welnoren.r2.module;

import org.util.r.module.RModule;

/**
 * The program's R modules and the R packages each needs.
 */
public final class RWelnoRenModules {

	public static final RModule FILTER = new RModule("filter", "sp");
	public static final RModule VARIOGRAM = new RModule("variogram", "sp", "gstat");
	public static final RModule INTERPOLATION = new RModule("interpolation", "sp", "gstat");
	public static final RModule OPPORTUNITY_INDEX = new RModule("opportunity index", "sp", "gstat");
	/**
	 * No package follows the name, so this module needs none.
	 */
	public static final RModule DATA_FUSION = new RModule("data fusion");

	private RWelnoRenModules() {
	}
}
