package org.welnoren.main.swing;

import javax.swing.Action;

import org.welnoren.model2.algorithm.geovit.GeoVITPreferences;
import org.welnoren.r2.model2.process.geovit.module.RGeoVITModule;
import org.welnoren.swing.LayerProcessActions;
import org.welnoren.swing.model2.process.geovit.GeoVITAction;
import org.util.jgoodies.binding.beans.PropertySender;
import org.util.swing.r2.module.RModuleEnabledAdapter;

/**
 * Default process actions.
 */
public class DefaultProcessActions implements ProcessActions {

    private final LayerProcessActions layerProcessActions;
    /**
     * Without the binding this action keeps its own initial enabled state.
     */
    private final Action geoVITAction = new GeoVITAction();
    private final Action processAction = new ProcessAction();

    /**
     * Builds an actions instance from given parameters. When GeoVIT is enabled
     * in preferences, the enabled state of the GeoVIT action follows the
     * enabled state of the GeoVIT R module.
     *
     * @param rModuleEnabledAdapter adapter giving the enabled state of R modules
     * @param layerProcessActions   layer process actions
     */
    public DefaultProcessActions(RModuleEnabledAdapter rModuleEnabledAdapter,
                                 LayerProcessActions layerProcessActions) {
        // The GeoVIT preference is read once here; later changes to it do not add or remove the
        // binding.
        this.layerProcessActions = layerProcessActions;
        if (GeoVITPreferences.isGeoVITEnabled()) {
            // Enables or disables the GeoVIT action now and whenever the GeoVIT R module state
            // changes.
            PropertySender.connectAndUpdate(rModuleEnabledAdapter.isRModuleEnabledModel(RGeoVITModule.GEOVIT), geoVITAction, "enabled");
        }
    }

    @Override
    public LayerProcessActions getLayerProcessActions() {
        return layerProcessActions;
    }

    @Override
    public Action getGeoVITAction() {
        return geoVITAction;
    }

    @Override
    public Action getProcessAction() {
        return processAction;
    }
}
