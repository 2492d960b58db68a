/*
 * Decides whether every selected layer can move up one step by checking that each layer's index in
 * its container is above zero. It does this by overriding the selectionMovable hook of
 * LayerIsMovable.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;

public class LayerIsUpable extends LayerIsMovable {

    public LayerIsUpable(ValueModel subject) {
        super(subject);
    }

    private boolean indexMovable(int index) {
        // Index 0 is the first slot and cannot move up, while index 3 can.
        return index > 0;
    }

    private boolean isMovable(LayerContainer layerContainer, AbstractLayer layer) {
        return indexMovable(layerContainer.indexOf(layer));
    }

    /**
     * Each selection entry is a pair holding the containing LayerContainer and then the layer
     * itself.
     */
    private boolean isMovable(Pair<?, ?> layerSelection) {
        return isMovable(
                (LayerContainer) layerSelection.first(),
                (AbstractLayer) layerSelection.second());
    }

    @Override
    protected boolean selectionMovable(List<?> selection) {
        // Stops at the first layer that cannot move; an empty list passes and returns true.
        for (Object layerSelection : selection) {
            if (!isMovable((Pair<?, ?>) layerSelection)) {
                return false;
            }
        }
        return true;
    }
}
