/*
 * Decides whether every selected layer can move one step toward the end of its container. The base
 * class has already required a non-empty selection within one container.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;

public class LayerIsDownable extends LayerIsMovable {
	public LayerIsDownable(ValueModel subject) {
		super(subject);
	}

	private boolean indexMovable(int index, LayerContainer layerContainer) {
		// An index of -1 means the layer is absent. Example: in a container of 3, index 1 passes,
		// while index 2 is last and fails.
		return index != -1 && index < layerContainer.size() - 1;
	}

	private boolean isMovable(LayerContainer layerContainer, AbstractLayer layer) {
		int index = layerContainer.indexOf(layer);
		return indexMovable(index, layerContainer);
	}

	private boolean isMovable(Pair<?, ?> o) {
		return isMovable((LayerContainer) o.first(), (AbstractLayer) o.second());
	}

	@Override
	protected boolean selectionMovable(List<?> selection) {
		// A single unmovable layer makes the whole selection unmovable.
		for (Object object : selection) {
			if (!isMovable((Pair<?, ?>) object)) {
				return false;
			}
		}
		return true;
	}
}
