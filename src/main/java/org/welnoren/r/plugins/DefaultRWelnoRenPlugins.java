package org.welnoren.r.plugins;

import java.util.List;

import org.pf4j.PluginManager;
import org.util.r.module.RModule;
import org.welnoren.pf4j.plugin.manager.PluginManagerProvider;

/**
 * The R modules of the plugins started when this is built, in plugin order.
 */
public class DefaultRWelnoRenPlugins {

	private final List<RModule> rModules;

	public DefaultRWelnoRenPlugins() {
		PluginManager pluginManager = PluginManagerProvider.getPluginManager();
		rModules = pluginManager.getStartedPlugins().stream()
				.flatMap(plugin -> pluginManager.getExtensions(RModuleExtension.class, plugin.getPluginId()).stream())
				.map(RModuleExtension::getRModule).toList();
	}

	public List<RModule> getRModules() {
		return rModules;
	}
}
