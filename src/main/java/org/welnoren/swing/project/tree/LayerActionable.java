package org.welnoren.swing.project.tree;

import org.welnoren.swing.LayerActions;

/**
 * Lets a component be handed the LayerActions it should use.
 */
public interface LayerActionable {

	void setLayerActions(LayerActions layerActions);
}
