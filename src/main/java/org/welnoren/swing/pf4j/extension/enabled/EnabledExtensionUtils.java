package org.welnoren.swing.pf4j.extension.enabled;

import com.jgoodies.binding.value.ValueModel;

import java.util.ArrayList;
import java.util.List;

import org.pf4j.PluginWrapper;
import org.util.swing.r2.module.RModuleEnabledAdapter;

public class EnabledExtensionUtils {

	/**
	 * The enabled models of the plugins' EnabledExtensions, in the order of their actions.
	 */
	public static List<ValueModel> getPluginsEnabledModels(List<PluginWrapper> plugins,
			RModuleEnabledAdapter rModuleEnabledAdapter, ValueModel layerSelectionModel) {
		List<ValueModel> enabledModels = new ArrayList<ValueModel>();
		for (PluginWrapper plugin : plugins) {
			for (EnabledExtension extension : plugin.getPluginManager().getExtensions(EnabledExtension.class,
					plugin.getPluginId())) {
				enabledModels.add(extension.getEnabledModel(rModuleEnabledAdapter, layerSelectionModel));
			}
		}
		return enabledModels;
	}
}
