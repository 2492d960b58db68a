/*
 * Contract for a provider of the processing action, the per-layer process actions and the GeoVIT
 * action.
 */
package org.welnoren.main.swing;

import javax.swing.Action;

import org.welnoren.swing.LayerProcessActions;

public interface ProcessActions {

    public Action getProcessAction();

    public LayerProcessActions getLayerProcessActions();

    public Action getGeoVITAction();
}
