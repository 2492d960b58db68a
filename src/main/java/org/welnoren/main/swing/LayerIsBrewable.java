/*
 * Converts a selection list into a Boolean that is true only when exactly one layer is selected
 * and that layer has a data attribute and at least two features. Writes through setValue are
 * ignored, so the converter is read-only.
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

public class LayerIsBrewable extends AbstractConverter {
	private boolean isBrewable = false;

	public LayerIsBrewable(ValueModel subject) {
		super(subject);
	}

	@Override
	public Object convertFromSubject(Object value) {
		List<?> selection = (List<?>) value;
		// Elements are pairs whose second member is the layer. The null for other sizes is never
		// dereferenced, because the size test short-circuits first.
		Pair<?, ?> layer = selection.size() != 1 ? null : (Pair<?, ?>) Iterables
				.getFirst(selection, null);
		return selection.size() == 1 && isBrewable(layer);
	}

	private boolean isBrewable(Pair<?, ?> layer) {
		// Reset before each visit because the field outlives calls. Layers that are not Featurable
		// never reach the override and so stay false.
		isBrewable = false;

		((Visitable) layer.second())
				.accept(new ModelVisitorAdapter() {
					public void visit(Featurable featurable) {
						isBrewable = featurable.hasDataAttribute()
								&& featurable.hasFeature()
								&& featurable.getFeatureSource().getFeatures()
										.size() >= 2;
					}
				});
		return isBrewable;
	}

	public void setValue(Object newValue) {
	}
}
