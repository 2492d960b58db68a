package org.welnoren.swing;

import javax.swing.Action;
import javax.swing.JMenu;

import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

/**
 * Layer process submenu: the layer process actions, the plugin actions, then the model2
 * interpolation. Its label and enabled state come from the layer process action.
 */
public class JMenuLayerProcess extends JMenu implements Translatable {

	public void setLayerProcessActions(LayerProcessActions layerProcessActions) {
		removeAll();
		setAction(layerProcessActions.getLayerProcessAction());
		for (Action action : new Action[] { layerProcessActions.getLayerFilterAction(),
				layerProcessActions.getLayerVariogramAction(), layerProcessActions.getLayerInterpolationAction(),
				layerProcessActions.getZoningAction(), layerProcessActions.getOpportunityAction(),
				layerProcessActions.getDataFusionAction() }) {
			add(action);
		}
		for (Action action : layerProcessActions.getPluginActions()) {
			add(action);
		}
		add(layerProcessActions.getInterpolationAction());
	}

	@Override
	public void translate() {
		TranslatableUtils.translateMenu(this);
	}
}
