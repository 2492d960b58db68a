/*
 * Builds the submenu listing the kinds of layer that can be created: shapefile, data and raster.
 * Its own label and behaviour come from an action, which setLayerActions installs together with
 * one action per item. For that reason translation relabels the menu's action rather than setting
 * the text from a key.
 */
package org.welnoren.main.swing;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.welnoren.swing.NewLayerActions;
import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

public class JMenuNewLayer extends JMenu implements Translatable {

	private JMenuItem menuItemNewShapefileLayer;
	private JMenuItem menuItemNewDataLayer;
	private JMenuItem menuItemNewRasterLayer;

	public JMenuNewLayer() {
		initialize();
	}

	private JMenuItem getMenuItemNewDataLayer() {
		if (menuItemNewDataLayer == null) {
			menuItemNewDataLayer = new JMenuItem();
		}
		return menuItemNewDataLayer;
	}

	private JMenuItem getMenuItemNewRasterLayer() {
		if (menuItemNewRasterLayer == null) {
			menuItemNewRasterLayer = new JMenuItem();
		}
		return menuItemNewRasterLayer;
	}

	private JMenuItem getMenuItemNewShapefileLayer() {
		if (menuItemNewShapefileLayer == null) {
			menuItemNewShapefileLayer = new JMenuItem();
		}
		return menuItemNewShapefileLayer;
	}

	private void initialize() {
		translate();
		add(getMenuItemNewShapefileLayer());
		add(getMenuItemNewDataLayer());
		add(getMenuItemNewRasterLayer());
	}

	/**
	 * The menu's own action comes from the same NewLayerActions group, so this one call sets both
	 * the submenu's title and its three items.
	 */
	public void setLayerActions(NewLayerActions newLayerActions) {
		setAction(newLayerActions.getNewLayerAction());
		// Uses the fields directly instead of the getters, relying on initialize having created
		// them during construction.
		menuItemNewShapefileLayer.setAction(newLayerActions
				.getNewShapefileLayerAction());
		menuItemNewDataLayer
				.setAction(newLayerActions.getNewDataLayerAction());
		menuItemNewRasterLayer.setAction(newLayerActions
				.getNewRasterLayerAction());
	}

	@Override
	public void translate() {
		// Translates the menu's action instead of a text key, so the label follows whatever action
		// setLayerActions installed.
		TranslatableUtils.translateAction(getAction());
		TranslatableUtils.translateMenuItem(menuItemNewShapefileLayer);
		TranslatableUtils.translateMenuItem(menuItemNewDataLayer);
		TranslatableUtils.translateMenuItem(menuItemNewRasterLayer);
	}

}
