package org.welnoren.r.plugins;

import java.util.ArrayList;
import java.util.List;

import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;
import org.util.r.module.RModule;
import org.welnoren.pf4j.plugin.manager.PluginManagerProvider;

/**
 * The R modules of the plugins started when this is built, in plugin order.
 */
public class DefaultRWelnoRenPlugins implements RWelnoRenPlugins {

	private final List<RModule> rModules = new ArrayList<RModule>();

	public DefaultRWelnoRenPlugins() {
		PluginManager pluginManager = PluginManagerProvider.getPluginManager();
		for (PluginWrapper plugin : pluginManager.getStartedPlugins()) {
			for (RModuleExtension extension : pluginManager.getExtensions(RModuleExtension.class,
					plugin.getPluginId())) {
				rModules.add(extension.getRModule());
			}
		}
	}

	@Override
	public List<RModule> getRModules() {
		return rModules;
	}
}
