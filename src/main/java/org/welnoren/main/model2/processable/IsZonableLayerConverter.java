/*
 * Derives a boolean from a selection value. It is true only when exactly one item is selected and
 * the layer cache reports the selected layer as zonable. Values written back through setValue are
 * ignored.
 */
package org.welnoren.main.model2.processable;

import com.jgoodies.binding.value.ValueModel;

import org.welnoren.model.SelectionUtils;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.layer.cache.LayerCache;
import org.util.jgoodies.binding.value.AbstractNewValueConverter;
import org.util.spring.BeanProvider;

public class IsZonableLayerConverter extends AbstractNewValueConverter {

	public IsZonableLayerConverter(ValueModel valueModel) {
		super(valueModel);
	}

	@Override
	public Boolean convertFromSubject(Object subjectValue) {
		return SelectionUtils.isSingleSelection(subjectValue)
				&& isZoneableLayer(SelectionUtils.getSelectedLayer(subjectValue));
	}

	private boolean isZoneableLayer(Layer layer) {
		// The cache is looked up from the bean provider on each conversion instead of being held
		// by the converter.
		LayerCache layerCache = BeanProvider.getBean("layerCache",
				LayerCache.class);
		return layerCache.isZonable(layer);
	}

	@Override
	public void setValue(Object newValue) {
	}
}
