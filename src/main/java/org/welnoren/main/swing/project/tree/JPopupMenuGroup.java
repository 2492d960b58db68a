/*
 * Popup menu with a new-layer submenu and a remove entry, then a separator and move-up and
 * move-down entries. The constructor creates the items with no behaviour. The items only gain
 * their labels and effects when setLayerActions hands them actions. JTreeProject calls
 * setLayerActions each time before it shows the menu.
 */
package org.welnoren.main.swing.project.tree;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.welnoren.main.swing.JMenuNewLayer;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.project.tree.LayerActionable;

public class JPopupMenuGroup extends JPopupMenu implements LayerActionable {

	private JMenuNewLayer menuNewLayer;
	private JMenuItem menuItemRemoveLayer;
	private JSeparator separator;
	private JMenuItem menuItemRenameLayer;
	private JMenuItem menuItemLayerUp;
	private JMenuItem menuItemLayerDown;

	public JPopupMenuGroup() {
		initialize();
	}

	private JMenuItem getMenuItemLayerDown() {
		if (menuItemLayerDown == null) {
			menuItemLayerDown = new JMenuItem();
		}
		return menuItemLayerDown;
	}

	private JMenuItem getMenuItemLayerUp() {
		if (menuItemLayerUp == null) {
			menuItemLayerUp = new JMenuItem();
		}
		return menuItemLayerUp;
	}

	private JMenuItem getMenuItemRemoveLayer() {
		if (menuItemRemoveLayer == null) {
			menuItemRemoveLayer = new JMenuItem();
		}
		return menuItemRemoveLayer;
	}

	private JMenuItem getMenuItemRenameLayer() {
		if (menuItemRenameLayer == null) {
			menuItemRenameLayer = new JMenuItem();
		}
		return menuItemRenameLayer;
	}

	private JMenuNewLayer getMenuNewLayer() {
		if (menuNewLayer == null) {
			menuNewLayer = new JMenuNewLayer();
		}
		return menuNewLayer;
	}

	private JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
		}
		return separator;
	}

	/**
	 * The order of these add calls is the order of the entries on screen.
	 */
	private void initialize() {
		this.add(getMenuNewLayer());
		this.add(getMenuItemRemoveLayer());
		this.add(getSeparator());
		this.add(getMenuItemLayerUp());
		this.add(getMenuItemLayerDown());
	}

	/**
	 * Can be called every time the menu opens: setAction simply replaces each item's previous
	 * action, and the submenu receives the new-layer actions.
	 */
	public void setLayerActions(final LayerActions layerActions) {
		getMenuNewLayer().setLayerActions(layerActions.getNewLayerActions());
		getMenuItemRemoveLayer().setAction(layerActions.getRemoveLayerAction());
		getMenuItemRenameLayer().setAction(layerActions.getRenameLayerAction());
		getMenuItemLayerUp().setAction(layerActions.getLayerUpAction());
		getMenuItemLayerDown().setAction(layerActions.getLayerDownAction());
	}

}
