package org.welnoren.r.plugins;

import java.util.List;

import org.util.r.module.RModule;

/**
 * The R modules that plugins bring.
 */
public interface RWelnoRenPlugins {

	List<RModule> getRModules();
}
