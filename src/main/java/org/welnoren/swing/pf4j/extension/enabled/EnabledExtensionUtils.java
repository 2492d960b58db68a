/*
 * Gathers one enabled model from each EnabledExtension of the given plugins, plugin after plugin,
 * like ActionExtensionUtils. The i-th model therefore lines up with the i-th action when each
 * plugin has as many of both. Stream.toList returns an unmodifiable list.
 */
package org.welnoren.swing.pf4j.extension.enabled;

import com.jgoodies.binding.value.ValueModel;

import java.util.List;

import org.pf4j.PluginWrapper;
import org.util.swing.r2.module.RModuleEnabledAdapter;

public class EnabledExtensionUtils {

	/** The enabled models of the plugins' EnabledExtensions, in the order of their actions. */
	public static List<ValueModel> getPluginsEnabledModels(List<PluginWrapper> plugins,
			RModuleEnabledAdapter rModuleEnabledAdapter, ValueModel layerSelectionModel) {
		return plugins.stream()
				.flatMap(plugin -> plugin.getPluginManager().getExtensions(EnabledExtension.class, plugin.getPluginId()).stream())
				.map(extension -> extension.getEnabledModel(rModuleEnabledAdapter, layerSelectionModel)).toList();
	}
}
