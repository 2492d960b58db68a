/*
 * Checks that an action contributed by a PF4J plugin follows its extension's enabled model. The
 * test writes a minimal plugin folder with an extension index naming TestExtension and a
 * plugin.properties file. It points pf4j.pluginsDir at that folder, then loads and starts the
 * plugins. Finally it takes the first plugin action from DefaultLayerProcessActions and toggles
 * ENABLED.
 */
package org.welnoren.swing.pf4j;

import static org.junit.jupiter.api.Assertions.*;

import com.jgoodies.binding.value.*;

import java.nio.file.*;

import javax.swing.Action;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf4j.*;
import org.util.swing.r2.module.*;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.swing.*;
import org.welnoren.pf4j.plugin.manager.PluginManagerProvider;
import org.welnoren.swing.pf4j.extension.action.ActionExtension;
import org.welnoren.swing.pf4j.extension.enabled.EnabledExtension;

class PluginActionTest {

	/**
	 * This field is static so that the extension instance PF4J creates and the test body share one
	 * holder.
	 */
	static final ValueModel ENABLED = new ValueHolder(false);

	@Extension
	public static class TestExtension implements ActionExtension, EnabledExtension {

		public Action getAction(ValueModel selection) {
			return new ProcessAction();
		}

		public ValueModel getEnabledModel(RModuleEnabledAdapter adapter, ValueModel selection) {
			return ENABLED;
		}
	}

	@Test
	void pluginActionFollowsItsEnabledModel(@TempDir Path plugins) throws Exception {
		Path classes = Files.createDirectories(plugins.resolve("test/classes/META-INF"));
		Files.writeString(classes.resolve("extensions.idx"), TestExtension.class.getName());
		Files.writeString(plugins.resolve("test/plugin.properties"), "plugin.id=test\nplugin.version=1.0.0\n");
		// The property must be set before getPluginManager is called, so the manager looks in the
		// temporary folder.
		System.setProperty("pf4j.pluginsDir", plugins.toString());
		PluginManager manager = PluginManagerProvider.getPluginManager();
		manager.loadPlugins();
		manager.startPlugins();
		Action action = new DefaultLayerProcessActions(new DefaultRModuleEnabledAdapter(),
				new ProjectSelectionModel()).getPluginActions().get(0);
		assertFalse(action.isEnabled());
		// The action's enabled state follows the holder's change with no further call.
		ENABLED.setValue(true);
		assertTrue(action.isEnabled());
	}
}
