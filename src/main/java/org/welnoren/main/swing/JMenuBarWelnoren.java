/*
 * Assembles the application's menu bar from six submenus and adds them in a fixed order when it is
 * constructed. Construction only builds the structure. setActions must be called afterward to
 * attach behaviour, and translate can be called whenever the locale changes to push new text down
 * to each submenu. Each lazy getter returns the same instance on every call, so setActions and
 * translate act on exactly the menus that were added to the bar.
 */
package org.welnoren.main.swing;

import java.util.Map;

import javax.swing.JMenuBar;

import org.welnoren.swing.LayerActions;
import org.welnoren.swing.help.DefaultHelpAdapter;
import org.welnoren.swing.help.JMenuHelp;
import org.welnoren.swing.options.JMenuOptions;
import org.welnoren.swing.options.OptionsAdapter;
import org.util.i18n.Translatable;

public class JMenuBarWelnoren extends JMenuBar implements Translatable {

	private JMenuFile menuFile;
	private JMenuMap menuMap;
	private JMenuLayer menuLayer;
	private JMenuProcess menuProcess;
	private JMenuOptions menuOptions;
	private JMenuHelp menuHelp;

	public JMenuBarWelnoren() {
		initialize();
	}

	private JMenuFile getMenuFile() {
		if (menuFile == null) {
			menuFile = new JMenuFile();
		}
		return menuFile;
	}

	private JMenuHelp getMenuHelp() {
		if (menuHelp == null) {
			menuHelp = new JMenuHelp();
		}
		return menuHelp;
	}

	private JMenuLayer getMenuLayer() {
		if (menuLayer == null) {
			menuLayer = new JMenuLayer();
		}
		return menuLayer;
	}

	private JMenuMap getMenuMap() {
		if (menuMap == null) {
			menuMap = new JMenuMap();
		}
		return menuMap;
	}

	private JMenuOptions getMenuOptions() {
		if (menuOptions == null) {
			menuOptions = new JMenuOptions();
		}
		return menuOptions;
	}

	private JMenuProcess getMenuProcess() {
		if (menuProcess == null) {
			menuProcess = new JMenuProcess();
		}
		return menuProcess;
	}

	/**
	 * The order of these adds sets the left-to-right order of the menus on the bar.
	 */
	private void initialize() {
		add(getMenuFile());
		add(getMenuMap());
		add(getMenuLayer());
		add(getMenuProcess());
		add(getMenuOptions());
		add(getMenuHelp());
	}

	/**
	 * Hands each group of actions to the submenu that shows it. The help adapter is built here
	 * from the close-project action of projectActions plus the environment map, so projectActions
	 * must not be null.
	 */
	public void setActions(ProjectActions projectActions,
			MapActions mapActions, LayerActions layerActions,
			ProcessActions processActions, OptionsAdapter optionsAdapter,
			ExitAction exitAction, Map<String, String> environment) {
		getMenuFile().setActions(projectActions, exitAction);
		getMenuMap().setMapActions(mapActions);
		getMenuLayer().setLayerActions(layerActions);
		getMenuProcess().setProcessActions(processActions);
		getMenuOptions().bindOptionsAdapter(optionsAdapter);
		getMenuHelp().bindHelpAdapter(
				new DefaultHelpAdapter(projectActions.getCloseProjectAction(),
						environment));
	}

	@Override
	public void translate() {
		getMenuFile().translate();
		getMenuMap().translate();
		getMenuLayer().translate();
		getMenuProcess().translate();
		getMenuOptions().translate();
		getMenuHelp().translate();
	}

}
