package org.welnoren.pf4j.plugin.manager;

import org.pf4j.DefaultPluginManager;
import org.pf4j.PluginManager;

/** The program's one plugin manager, over the folder of pf4j's "pf4j.pluginsDir" property (default "plugins"). */
public class PluginManagerProvider {

	private static PluginManager pluginManager;

	public static synchronized PluginManager getPluginManager() {
		if (pluginManager == null) {
			pluginManager = new DefaultPluginManager();
		}
		return pluginManager;
	}
}
