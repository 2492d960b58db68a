/*
 * Popup menu with a new-group-layer entry, a new-layer submenu and a remove-map entry, then a
 * separator and a display-map entry. Because it implements both MapActionable and LayerActionable,
 * JTreeProject passes it both action sets before each show. The constructor only creates and
 * orders the empty items. Their behaviour comes from the actions set later.
 */
package org.welnoren.main.swing.project.tree;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.welnoren.main.swing.JMenuNewLayer;
import org.welnoren.main.swing.MapActionable;
import org.welnoren.main.swing.MapActions;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.project.tree.LayerActionable;

public class JPopupMenuMap extends JPopupMenu implements MapActionable,
		LayerActionable {

	private JMenuItem menuItemNewGroupLayer;
	private JMenuNewLayer menuNewLayer;
	private JMenuItem menuItemRenameMap;
	private JSeparator separator;
	private JMenuItem menuItemRemoveMap;
	private JMenuItem menuItemDisplayMap;

	public JPopupMenuMap() {
		initialize();
	}

	private JMenuItem getMenuItemDisplayMap() {
		if (menuItemDisplayMap == null) {
			menuItemDisplayMap = new JMenuItem();
		}
		return menuItemDisplayMap;
	}

	private JMenuItem getMenuItemNewGroupLayer() {
		if (menuItemNewGroupLayer == null) {
			menuItemNewGroupLayer = new JMenuItem();
		}
		return menuItemNewGroupLayer;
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
		this.add(getMenuItemNewGroupLayer());
		this.add(getMenuNewLayer());
		this.add(getMenuItemRemoveMap());
		this.add(getSeparator());
		this.add(getMenuItemDisplayMap());
	}

	/**
	 * The layer actions only supply the creation entries: the new-layer submenu and the
	 * new-group-layer item.
	 */
	public void setLayerActions(final LayerActions layerActions) {
		getMenuNewLayer().setLayerActions(layerActions.getNewLayerActions());
		getMenuItemNewGroupLayer().setAction(
				layerActions.getNewGroupLayerAction());
	}

	/**
	 * The map-level actions come from a separate MapActions object, so this menu needs both setter
	 * calls before its entries work.
	 */
	@Override
	public void setMapActions(final MapActions mapActions) {
		getMenuItemRenameMap().setAction(mapActions.getRenameMapAction());
		getMenuItemRemoveMap().setAction(mapActions.getRemoveMapAction());
		getMenuItemDisplayMap().setAction(mapActions.getDisplayMapAction());
	}

}
