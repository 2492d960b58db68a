/*
 * Converts a selection list into true only when exactly one layer is selected and that layer is
 * Featurable, has an attribute of the configured class and has point geometry. The check runs
 * through overloads that unwrap the list, then the pair, and then visit the layer. setValue is a
 * no-op.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import net.sf.jga.fn.Visitable;

import org.welnoren.model.Featurable;
import org.welnoren.model.ModelVisitorAdapter;
import org.locationtech.jts.geom.Point;

public class LayerIsInterpolable extends AbstractConverter {
	private final Class<?> binding;
	private boolean isInterpolable = false;

	public LayerIsInterpolable(ValueModel subject, Class<?> binding) {
		super(subject);
		this.binding = binding;
	}

	@Override
	public Object convertFromSubject(Object value) {
		return isInterpolable((List<?>) value);
	}

	private Object isInterpolable(List<?> selection) {
		// Selection elements are pairs with the layer second. The null is never used, because the
		// size is tested first.
		Pair<?, ?> layer = selection.size() != 1 ? null : (Pair<?, ?>) Iterables
				.getFirst(selection, null);
		return selection.size() == 1 && isInterpolable(layer);
	}

	private boolean isInterpolable(Pair<?, ?> layer) {
		return isInterpolable((Visitable) layer.second());
	}

	private boolean isInterpolable(Visitable layer) {
		// Reset first because the field persists. Layers that are not Featurable stay false.
		isInterpolable = false;
		layer.accept(new ModelVisitorAdapter() {
			public void visit(Featurable featurable) {
				// Both the attribute class and point geometry are required.
				isInterpolable = featurable
						.hasAttribute(LayerIsInterpolable.this.binding)
						&& featurable.hasGeometry(Point.class);
			}

		});
		return isInterpolable;
	}

	public void setValue(Object newValue) {
	}
}
