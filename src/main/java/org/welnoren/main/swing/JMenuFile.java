/*
 * Builds the File menu: new project, a separator, open, save and save-as, another separator, then
 * exit. The items start without actions, and setActions later binds each one to an action supplied
 * by the caller. translate refreshes the menu title from the locale bundle and asks the
 * translation helper to relabel each item. The separators carry no text and are left out of
 * translate.
 */
package org.welnoren.main.swing;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.welnoren.i18n.WelnorenLocale;
import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

public class JMenuFile extends JMenu implements Translatable {

	private JMenuItem menuItemExit;
	private JSeparator separator2;
	private JMenuItem menuItemNewProject;
	private JMenuItem menuItemSaveProject;
	private JMenuItem menuItemSaveProjectAs;
	private JSeparator separator1;
	private JMenuItem menuItemOpenProject;

	public JMenuFile() {
		initialize();
	}

	private JMenuItem getMenuItemExit() {
		if (menuItemExit == null) {
			menuItemExit = new JMenuItem();
		}
		return menuItemExit;
	}

	private JMenuItem getMenuItemNewProject() {
		if (menuItemNewProject == null) {
			menuItemNewProject = new JMenuItem();
		}
		return menuItemNewProject;
	}

	private JMenuItem getMenuItemOpenProject() {
		if (menuItemOpenProject == null) {
			menuItemOpenProject = new JMenuItem();
		}
		return menuItemOpenProject;
	}

	private JMenuItem getMenuItemSaveProject() {
		if (menuItemSaveProject == null) {
			menuItemSaveProject = new JMenuItem();
		}
		return menuItemSaveProject;
	}

	private JMenuItem getMenuItemSaveProjectAs() {
		if (menuItemSaveProjectAs == null) {
			menuItemSaveProjectAs = new JMenuItem();
		}
		return menuItemSaveProjectAs;
	}

	private JSeparator getSeparator1() {
		if (separator1 == null) {
			separator1 = new JSeparator();
		}
		return separator1;
	}

	private JSeparator getSeparator2() {
		if (separator2 == null) {
			separator2 = new JSeparator();
		}
		return separator2;
	}

	/**
	 * translate runs before the adds. Because the getters create items on first use, this call is
	 * what instantiates the items, and the adds below then reuse them.
	 */
	private void initialize() {
		translate();
		add(getMenuItemNewProject());
		add(getSeparator1());
		add(getMenuItemOpenProject());
		add(getMenuItemSaveProject());
		add(getMenuItemSaveProjectAs());
		add(getSeparator2());
		add(getMenuItemExit());
	}

	/**
	 * Each setAction replaces the item's text, icon and enabled state with those of the given
	 * action, as Swing does for action-backed items. Call this after construction.
	 */
	public void setActions(ProjectActions projectActions, ExitAction exitAction) {
		getMenuItemNewProject().setAction(projectActions.getNewProjectAction());
		getMenuItemOpenProject().setAction(
				projectActions.getOpenProjectAction());
		getMenuItemSaveProject().setAction(
				projectActions.getSaveProjectAction());
		getMenuItemSaveProjectAs().setAction(
				projectActions.getSaveProjectAsAction());
		getMenuItemExit().setAction(exitAction);
	}

	@Override
	public void translate() {
		// The menu's own title comes from the File.text key rather than from an action, because
		// this menu is never given one.
		this.setText(WelnorenLocale.getWelnorenString("File.text"));
		TranslatableUtils.translateMenuItem(getMenuItemNewProject());
		TranslatableUtils.translateMenuItem(getMenuItemOpenProject());
		TranslatableUtils.translateMenuItem(getMenuItemSaveProject());
		TranslatableUtils.translateMenuItem(getMenuItemSaveProjectAs());
		TranslatableUtils.translateMenuItem(getMenuItemExit());
	}

}
