package org.welnoren.model2.attribute;

import org.util.object.Named;

/**
 * An attribute of the features of a source: its name and value type.
 */
public interface Attribute extends Named {

	Class<?> getBinding();
}
