package org.welnoren.model;

import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

/**
 * Reads the project selection: a list of layer containers, or of (container, layer) pairs.
 */
public class SelectionUtils {

	public static boolean isSingleSelection(Object selection) {
		return ((List<?>) selection).size() == 1;
	}

	/**
	 * The layer of the first (container, layer) pair, as the caller's type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getSelectedLayer(Object selection) {
		return (T) ((Pair<?, ?>) ((List<?>) selection).get(0)).second();
	}

	public static AbstractLayer getSelectedLayer(ValueModel selectionModel) {
		return getSelectedLayer(selectionModel.getValue());
	}

	public static <T> T getSelectedLayer(ValueModel selectionModel, Class<T> binding) {
		return binding.cast(getSelectedLayer(selectionModel.getValue()));
	}

	/**
	 * The first selected container, or the container of the first selected layer.
	 */
	public static LayerContainer getLayerContainer(ValueModel selectionModel) {
		Object first = ((List<?>) selectionModel.getValue()).get(0);
		return (LayerContainer) (first instanceof Pair ? ((Pair<?, ?>) first).first() : first);
	}
}
