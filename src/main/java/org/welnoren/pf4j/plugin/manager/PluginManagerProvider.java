package org.welnoren.pf4j.plugin.manager;

import java.nio.file.Paths;

import org.pf4j.DefaultPluginManager;
import org.pf4j.PluginManager;

/**
 * The one plugin manager of the program, over the folder of the "pf4j.pluginsDir" system
 * property (default "plugins").
 */
public class PluginManagerProvider {

	private static PluginManager pluginManager;

	public static synchronized PluginManager getPluginManager() {
		if (pluginManager == null) {
			pluginManager = new DefaultPluginManager(Paths.get(System.getProperty("pf4j.pluginsDir", "plugins")));
		}
		return pluginManager;
	}
}
