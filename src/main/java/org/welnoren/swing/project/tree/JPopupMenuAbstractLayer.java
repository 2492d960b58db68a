/*
 * Fills a layer's popup from a LayerActions: remove, then up and down, a style submenu built from
 * its style actions, then export. setLayerActions clears the menu first, so a second call rebuilds
 * it instead of appending.
 */
package org.welnoren.swing.project.tree;

import javax.swing.JPopupMenu;

import org.welnoren.swing.JMenuStyle;
import org.welnoren.swing.LayerActions;

/**
 * Popup for a layer node: remove, up, down, style and export.
 */
public class JPopupMenuAbstractLayer extends JPopupMenu implements LayerActionable {

	@Override
	public void setLayerActions(LayerActions layerActions) {
		removeAll();
		add(layerActions.getRemoveLayerAction());
		addSeparator();
		add(layerActions.getLayerUpAction());
		add(layerActions.getLayerDownAction());
		JMenuStyle menuStyle = new JMenuStyle();
		menuStyle.setStyleActions(layerActions.getStyleActions());
		add(menuStyle);
		addSeparator();
		add(layerActions.getExportLayerAction());
	}
}
