/*
 * Gathers the Swing action of every ActionExtension of the given plugins, plugin after plugin,
 * asking each plugin's manager for that plugin id's extensions; Stream.toList returns an
 * unmodifiable list.
 */
package org.welnoren.swing.pf4j.extension.action;

import com.jgoodies.binding.value.ValueModel;

import java.util.List;

import javax.swing.Action;

import org.pf4j.PluginWrapper;

public class ActionExtensionUtils {

	/** The actions of the plugins' ActionExtensions, plugin after plugin. */
	public static List<Action> getPluginsActions(List<PluginWrapper> plugins, ValueModel layerSelectionModel) {
		return plugins.stream()
				.flatMap(plugin -> plugin.getPluginManager().getExtensions(ActionExtension.class, plugin.getPluginId()).stream())
				.map(extension -> extension.getAction(layerSelectionModel)).toList();
	}
}
