/*
 * Builds the Layers menu, which mixes plain items with nested submenus for new-layer kinds, styles
 * and layer processing. Construction lays out the entries. setLayerActions then takes the
 * individual actions and the nested action groups out of one LayerActions object and passes each
 * group to its submenu, so a single call wires the whole tree. translate sets the title from the
 * Layers.text key and relabels each entry, including the nested submenus, through the same helper.
 */
package org.welnoren.main.swing;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.swing.JMenuLayerProcess;
import org.welnoren.swing.JMenuStyle;
import org.welnoren.swing.LayerActions;
import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

public class JMenuLayer extends JMenu implements Translatable {

	private JMenuItem menuItemNewGroupLayer;
	private JMenuNewLayer menuNewLayer;
	private JMenuItem menuItemRemoveLayer;
	private JSeparator separator;
	private JMenuItem menuItemRenameLayer;
	private JMenuItem menuItemLayerUp;
	private JMenuItem menuItemLayerDown;
	private JMenuStyle menuStyle;
	private JMenuLayerProcess menuLayerProcess;
	private JMenuItem menuItemExportLayer;

	public JMenuLayer() {
		initialize();
	}

	private JMenuItem getMenuItemExportLayer() {
		if (menuItemExportLayer == null) {
			menuItemExportLayer = new JMenuItem();
		}
		return menuItemExportLayer;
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

	private JMenuItem getMenuItemNewGroupLayer() {
		if (menuItemNewGroupLayer == null) {
			menuItemNewGroupLayer = new JMenuItem();
		}
		return menuItemNewGroupLayer;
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

	/**
	 * This getter is public, unlike the others, so code outside this class can reach the
	 * layer-processing submenu. It returns the same instance that is placed in this menu, created
	 * on the first call.
	 */
	public JMenuLayerProcess getMenuLayerProcess() {
		if (menuLayerProcess == null) {
			menuLayerProcess = new JMenuLayerProcess();
		}
		return menuLayerProcess;
	}

	private JMenuNewLayer getMenuNewLayer() {
		if (menuNewLayer == null) {
			menuNewLayer = new JMenuNewLayer();
		}
		return menuNewLayer;
	}

	private JMenuStyle getMenuStyle() {
		if (menuStyle == null) {
			menuStyle = new JMenuStyle();
		}
		return menuStyle;
	}

	private JSeparator getSeparator() {
		if (separator == null) {
			separator = new JSeparator();
		}
		return separator;
	}

	/**
	 * Calling translate first creates the entries through the lazy getters before any of them is
	 * added.
	 */
	private void initialize() {
		translate();
		add(getMenuItemNewGroupLayer());
		add(getMenuNewLayer());
		add(getMenuItemRemoveLayer());
		// Separates the create and remove entries from the ordering, style, processing and export
		// entries below it.
		add(getSeparator());
		add(getMenuItemLayerUp());
		add(getMenuItemLayerDown());
		add(getMenuStyle());
		add(getMenuLayerProcess());
		add(getMenuItemExportLayer());
	}

	/**
	 * Must run after construction. Nested action groups are forwarded to the submenus' own setters
	 * rather than bound here item by item.
	 */
	public void setLayerActions(LayerActions layerActions) {
		getMenuItemNewGroupLayer().setAction(
				layerActions.getNewGroupLayerAction());
		getMenuNewLayer().setLayerActions(layerActions.getNewLayerActions());
		getMenuItemRemoveLayer().setAction(layerActions.getRemoveLayerAction());
		getMenuItemRenameLayer().setAction(layerActions.getRenameLayerAction());
		getMenuItemLayerUp().setAction(layerActions.getLayerUpAction());
		getMenuItemLayerDown().setAction(layerActions.getLayerDownAction());
		getMenuStyle().setStyleActions(layerActions.getStyleActions());
		getMenuLayerProcess().setLayerProcessActions(
				layerActions.getLayerProcessActions());
		getMenuItemExportLayer().setAction(layerActions.getExportLayerAction());
	}

	@Override
	public void translate() {
		// The nested submenus are passed to translateMenuItem like plain items, since a JMenu is
		// itself a JMenuItem.
		this.setText(WelnorenLocale.getWelnorenString("Layers.text"));
		TranslatableUtils.translateMenuItem(getMenuItemNewGroupLayer());
		TranslatableUtils.translateMenuItem(getMenuNewLayer());
		TranslatableUtils.translateMenuItem(getMenuItemRemoveLayer());
		TranslatableUtils.translateMenuItem(getMenuItemRenameLayer());
		TranslatableUtils.translateMenuItem(getMenuItemLayerUp());
		TranslatableUtils.translateMenuItem(getMenuItemLayerDown());
		TranslatableUtils.translateMenuItem(getMenuStyle());
		TranslatableUtils.translateMenuItem(getMenuLayerProcess());
		TranslatableUtils.translateMenuItem(getMenuItemExportLayer());
	}

}
