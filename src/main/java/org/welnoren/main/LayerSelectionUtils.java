/*
 * Reads a selection passed as a plain Object, expected to be a List of Pairs whose second element
 * is a layer. The public methods cast it to a List and delegate to the private overloads.
 */
package org.welnoren.main;

import com.google.common.collect.Iterables;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import org.welnoren.model.AbstractLayer;

public class LayerSelectionUtils {

	private static <T> T getFirstLayer(List<?> selection, Class<T> binding) {
		return getFirstLayer((Pair<?, ?>) Iterables.getFirst(selection, null),
				binding);
	}

	public static AbstractLayer getFirstLayer(Object selection) {
		return getFirstLayer(selection, AbstractLayer.class);
	}

	public static <T> T getFirstLayer(Object selection, Class<T> binding) {
		return getFirstLayer((List<?>) selection, binding);
	}

	private static <T> T getFirstLayer(Pair<?, ?> selection, Class<T> binding) {
		Object layer = selection.second();
		// Returns null rather than throwing when the first pair's layer is not of the requested
		// type.
		return binding.isAssignableFrom(layer.getClass()) ? binding
				.cast(layer) : null;
	}

	private static boolean isSingleLayer(List<?> selection) {
		return selection.size() == 1;
	}

	public static boolean isSingleLayer(Object selection) {
		return isSingleLayer((List<?>) selection);
	}

}
