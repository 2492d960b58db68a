/*
 * Builds the Maps menu with new and remove entries, a separator and a display entry, and binds the
 * entries to actions taken from one MapActions object. It does not declare the Translatable
 * interface, so the menu bar calls its translate method directly through this concrete type.
 */
package org.welnoren.main.swing;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.welnoren.i18n.WelnorenLocale;
import org.util.i18n.TranslatableUtils;

public class JMenuMap extends JMenu {

	private JMenuItem menuItemNewMap;
	private JMenuItem menuItemRemoveMap;
	private JSeparator separator;
	private JMenuItem menuItemDisplayMap;
	private JMenuItem menuItemRenameMap;

	public JMenuMap() {
		initialize();
	}

	private JMenuItem getMenuItemDisplayMap() {
		if (menuItemDisplayMap == null) {
			menuItemDisplayMap = new JMenuItem();
		}
		return menuItemDisplayMap;
	}

	private JMenuItem getMenuItemNewMap() {
		if (menuItemNewMap == null) {
			menuItemNewMap = new JMenuItem();
		}
		return menuItemNewMap;
	}

	private JMenuItem getMenuItemRemoveMap() {
		if (menuItemRemoveMap == null) {
			menuItemRemoveMap = new JMenuItem();
		}
		return menuItemRemoveMap;
	}

	private JMenuItem getMenuItemRenameMap() {
		if (menuItemRenameMap == null) {
			menuItemRenameMap = new JMenuItem();
		}
		return menuItemRenameMap;
	}

	private JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
		}
		return separator;
	}

	/**
	 * translate runs first so that the lazy getters create the items that the adds then place in
	 * the menu.
	 */
	private void initialize() {
		translate();
		add(getMenuItemNewMap());
		add(getMenuItemRemoveMap());
		add(getSeparator());
		add(getMenuItemDisplayMap());
	}

	/**
	 * Each item takes its label and enabled state from the action it is given. Call this after
	 * construction.
	 */
	public void setMapActions(MapActions mapActions) {
		getMenuItemNewMap().setAction(mapActions.getNewMapAction());
		getMenuItemRemoveMap().setAction(mapActions.getRemoveMapAction());
		getMenuItemRenameMap().setAction(mapActions.getRenameMapAction());
		getMenuItemDisplayMap().setAction(mapActions.getDisplayMapAction());
	}

	public void translate() {
		// The title comes from the Maps.text bundle key, and the items are relabelled through the
		// shared helper.
		this.setText(WelnorenLocale.getWelnorenString("Maps.text"));
		TranslatableUtils.translateMenuItem(this.getMenuItemNewMap());
		TranslatableUtils.translateMenuItem(this.getMenuItemRemoveMap());
		TranslatableUtils.translateMenuItem(this.getMenuItemRenameMap());
		TranslatableUtils.translateMenuItem(this.getMenuItemDisplayMap());
	}

}
