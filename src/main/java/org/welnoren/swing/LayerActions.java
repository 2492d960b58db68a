/*
 * Actions on the layers of a map: creating groups and layers, removing, renaming, moving up or
 * down, styling, processing and export.
 */
package org.welnoren.swing;

import javax.swing.Action;

public interface LayerActions {

	Action getNewGroupLayerAction();

	NewLayerActions getNewLayerActions();

	Action getRemoveLayerAction();

	Action getRenameLayerAction();

	Action getLayerUpAction();

	Action getLayerDownAction();

	StyleActions getStyleActions();

	LayerProcessActions getLayerProcessActions();

	Action getExportLayerAction();
}
