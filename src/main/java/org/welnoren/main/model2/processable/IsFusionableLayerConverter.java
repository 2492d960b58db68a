/*
 * Derives a read-only boolean from a selection value. It is true only when exactly one item is
 * selected and the layer cache reports the selected layer as fusionable. Writing a value back
 * throws UnsupportedOperationException.
 */
package org.welnoren.main.model2.processable;

import com.jgoodies.binding.value.ValueModel;

import org.welnoren.model.SelectionUtils;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.layer.cache.LayerCache;
import org.util.jgoodies.binding.value.AbstractNewValueConverter;
import org.util.spring.BeanProvider;

public class IsFusionableLayerConverter extends AbstractNewValueConverter {

	public IsFusionableLayerConverter(ValueModel valueModel) {
		super(valueModel);
	}

	@Override
	public Boolean convertFromSubject(Object subjectValue) {
		// The && short-circuits, so getSelectedLayer and the cache lookup run only for a single
		// selection.
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isFusionableLayer(SelectionUtils.getSelectedLayer(subjectValue));
	}

	private boolean isFusionableLayer(Layer layer) {
		LayerCache layerCache = BeanProvider.getBean("layerCache",
				LayerCache.class);
		return layerCache.isFusionable(layer);
	}

	@Override
	public void setValue(Object newValue) {
		throw new UnsupportedOperationException();
	}

}
