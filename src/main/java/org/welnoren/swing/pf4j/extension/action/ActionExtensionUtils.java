package org.welnoren.swing.pf4j.extension.action;

import com.jgoodies.binding.value.ValueModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.pf4j.PluginWrapper;

public class ActionExtensionUtils {

	/**
	 * The actions of the plugins' ActionExtensions, plugin after plugin.
	 */
	public static List<Action> getPluginsActions(List<PluginWrapper> plugins, ValueModel layerSelectionModel) {
		List<Action> actions = new ArrayList<Action>();
		for (PluginWrapper plugin : plugins) {
			for (ActionExtension extension : plugin.getPluginManager().getExtensions(ActionExtension.class,
					plugin.getPluginId())) {
				actions.add(extension.getAction(layerSelectionModel));
			}
		}
		return actions;
	}
}
