package org.welnoren.r.plugins;

import org.pf4j.ExtensionPoint;
import org.util.r.module.RModule;

/**
 * A plugin's R module, which the R initializer enables like the program's ones.
 */
public interface RModuleExtension extends ExtensionPoint {

	RModule getRModule();
}
