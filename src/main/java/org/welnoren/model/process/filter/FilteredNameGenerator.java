package org.welnoren.model.process.filter;

import org.util.object.DuplicateNameGenerator;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;

/**
 * Names the filtered layer of a layer: "&lt;layer&gt; filtered", made unique in the container.
 */
public class FilteredNameGenerator extends DuplicateNameGenerator {

	public FilteredNameGenerator(AbstractLayer layer, LayerContainer layerContainer) {
		super(layer.getName() + " " + WelnorenLocale.getWelnorenString("Filtered.name"), layerContainer);
	}
}
