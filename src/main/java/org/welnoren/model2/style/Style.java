package org.welnoren.model2.style;

import net.sf.jga.fn.Visitable;

/**
 * The style of a layer of the second model.
 */
public interface Style extends Visitable {
}
