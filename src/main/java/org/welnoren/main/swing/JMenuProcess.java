/*
 * Builds the Process menu from fixed entries for filter, variogram, interpolation, zoning,
 * opportunity and data fusion, an optional GeoVIT entry, and any plugin actions supplied at wiring
 * time. GeoVITPreferences decides whether the GeoVIT entry exists both when the menu is laid out
 * and when actions are bound, so both checks read the same preference. setProcessActions installs
 * the menu's own action, then the layer-process actions, then plugin entries appended after the
 * fixed ones.
 */
package org.welnoren.main.swing;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.welnoren.model2.algorithm.geovit.GeoVITPreferences;
import org.welnoren.swing.LayerProcessActions;
import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

public class JMenuProcess extends JMenu implements Translatable {

	private JMenuItem menuItemFilter;
	private JMenuItem menuItemInterpolation;
	private JMenuItem menuItemVariogram;
	private JMenuItem menuItemZoning;
	private JMenuItem menuItemOpportunity;
	private JMenuItem menuItemDataFusion;
	private JMenuItem menuItemGeoVIT;

	public JMenuProcess() {
		initialize();
	}

	private JMenuItem getMenuItemDataFusion() {
		if (menuItemDataFusion == null) {
			menuItemDataFusion = new JMenuItem();
		}
		return menuItemDataFusion;
	}

	private JMenuItem getMenuItemFilter() {
		if (menuItemFilter == null) {
			menuItemFilter = new JMenuItem();
		}
		return menuItemFilter;
	}

	private JMenuItem getMenuItemGeoVIT() {
		if (menuItemGeoVIT == null) {
			menuItemGeoVIT = new JMenuItem();
		}
		return menuItemGeoVIT;
	}

	private JMenuItem getMenuItemInterpolation() {
		if (menuItemInterpolation == null) {
			menuItemInterpolation = new JMenuItem();
		}
		return menuItemInterpolation;
	}

	private JMenuItem getMenuItemOpportunity() {
		if (menuItemOpportunity == null) {
			menuItemOpportunity = new JMenuItem();
		}
		return menuItemOpportunity;
	}

	private JMenuItem getMenuItemVariogram() {
		if (menuItemVariogram == null) {
			menuItemVariogram = new JMenuItem();
		}
		return menuItemVariogram;
	}

	private JMenuItem getMenuItemZoning() {
		if (menuItemZoning == null) {
			menuItemZoning = new JMenuItem();
		}
		return menuItemZoning;
	}

	/**
	 * Labels are not set here. The items get them from the actions bound in setProcessActions and
	 * from later translate calls.
	 */
	private void initialize() {
		add(getMenuItemFilter());
		add(getMenuItemVariogram());
		add(getMenuItemInterpolation());
		add(getMenuItemZoning());
		add(getMenuItemOpportunity());
		add(getMenuItemDataFusion());
		// The GeoVIT entry goes last among the fixed items, and only when the preference is
		// enabled.
		if (GeoVITPreferences.isGeoVITEnabled()) {
			add(getMenuItemGeoVIT());
		}
	}

	/**
	 * Takes the fixed entries' actions from one LayerProcessActions group and then hands its
	 * plugin list to setPluginActions.
	 */
	private void setLayerProcessActions(
			LayerProcessActions layerProcessActions) {
		getMenuItemFilter().setAction(layerProcessActions.getLayerFilterAction());
		getMenuItemVariogram().setAction(
				layerProcessActions.getLayerVariogramAction());
		getMenuItemInterpolation().setAction(
				layerProcessActions.getLayerInterpolationAction());
		getMenuItemZoning().setAction(layerProcessActions.getZoningAction());
		getMenuItemOpportunity().setAction(
				layerProcessActions.getOpportunityAction());
		getMenuItemDataFusion().setAction(
				layerProcessActions.getDataFusionAction());
		setPluginActions(layerProcessActions.getPluginActions());
	}

	/**
	 * Each plugin action gets a new item appended at the end of the menu, after the GeoVIT entry
	 * if it is present. Every call therefore adds another set of items, and an empty list adds
	 * nothing.
	 */
	private void setPluginActions(List<Action> pluginActions) {
		for (Action pluginAction : pluginActions) {
			add(new JMenuItem(pluginAction));
		}
	}

	/**
	 * Sets the menu's own action first, which supplies its title, and then binds the items. The
	 * GeoVIT action is fetched only when that entry is enabled.
	 */
	public void setProcessActions(ProcessActions processActions) {
		setAction(processActions.getProcessAction());
		setLayerProcessActions(processActions.getLayerProcessActions());
		if (GeoVITPreferences.isGeoVITEnabled()) {
			getMenuItemGeoVIT().setAction(processActions.getGeoVITAction());
		}
	}

	@Override
	public void translate() {
		// The menu title is translated through its action, so this relies on setProcessActions
		// having run. The GeoVIT item is translated even when the preference kept it out of the
		// menu, because the getter creates it on demand.
		TranslatableUtils.translateAction(getAction());
		TranslatableUtils.translateMenuItem(getMenuItemFilter());
		TranslatableUtils.translateMenuItem(getMenuItemVariogram());
		TranslatableUtils.translateMenuItem(getMenuItemInterpolation());
		TranslatableUtils.translateMenuItem(getMenuItemZoning());
		TranslatableUtils.translateMenuItem(getMenuItemOpportunity());
		TranslatableUtils.translateMenuItem(getMenuItemDataFusion());
		TranslatableUtils.translateMenuItem(getMenuItemGeoVIT());
	}

}
