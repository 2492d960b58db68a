package org.welnoren.model.process.interpolation;

import org.util.object.DuplicateNameGenerator;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;

/**
 * Names the interpolation of a layer: "&lt;layer&gt; interpolated", made unique in the container.
 */
public class InterpolationNameGenerator extends DuplicateNameGenerator {

	public InterpolationNameGenerator(AbstractLayer layer, LayerContainer layerContainer) {
		super(layer.getName() + " " + WelnorenLocale.getWelnorenString("Interpolated.name"), layerContainer);
	}
}
