package org.welnoren.model;

import net.sf.jga.fn.Visitable;

/**
 * The style of a layer. Styles are compared by value; a clone can be edited apart.
 */
public interface Style extends Visitable, Cloneable {

	Object clone();
}
