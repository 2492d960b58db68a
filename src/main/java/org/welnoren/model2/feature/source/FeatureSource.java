package org.welnoren.model2.feature.source;

import java.util.Collection;
import java.util.List;

import net.sf.jga.fn.Visitable;

import org.util.object.Named;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

/**
 * Features with attributes in a coordinate system.
 */
public interface FeatureSource extends Visitable, Named {

	CoordinateSystem getCoordinateSystem();

	/**
	 * The attributes other than the geometry.
	 */
	List<Attribute> getDataAttributes();

	Collection<?> getFeatures();

	int getFeatureSize();
}
