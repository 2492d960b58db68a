/*
 * Derives a read-only boolean telling whether the single selected layer can be styled by the
 * brewer. It asks a fresh LayerBrewableGetter to visit that layer. Without a single selection the
 * result is false, and setValue throws UnsupportedOperationException.
 */
package org.welnoren.main.model2.style.brewer;

import com.jgoodies.binding.value.ValueModel;

import org.welnoren.model.SelectionUtils;
import org.welnoren.model2.layer.Layer;
import org.util.jgoodies.binding.value.AbstractNewValueConverter;

public class LayerBrewableConverter extends AbstractNewValueConverter {

	public LayerBrewableConverter(ValueModel valueModel) {
		super(valueModel);
	}

	@Override
	public Boolean convertFromSubject(Object subjectValue) {
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isLayerBrewable(SelectionUtils.getSelectedLayer(subjectValue));
	}

	private boolean isLayerBrewable(Layer layer) {
		LayerBrewableGetter layerBrewableGetter = new LayerBrewableGetter();
		layer.accept(layerBrewableGetter);
		return layerBrewableGetter.isLayerBrewable();
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}

}
