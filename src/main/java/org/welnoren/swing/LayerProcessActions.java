/*
 * The actions JMenuLayerProcess puts in its submenu, with the layer process action giving its
 * label and enabled state, plus plugin actions.
 */
package org.welnoren.swing;

import java.util.List;

import javax.swing.Action;

public interface LayerProcessActions {

	Action getLayerProcessAction();

	Action getLayerFilterAction();

	Action getLayerVariogramAction();

	Action getLayerInterpolationAction();

	Action getZoningAction();

	Action getOpportunityAction();

	Action getDataFusionAction();

	Action getInterpolationAction();

	List<Action> getPluginActions();
}
