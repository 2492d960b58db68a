package org.welnoren.model2.layer;

import net.sf.jga.fn.Visitable;

/**
 * A layer of the second model; LayerVisitors reach its kind.
 */
public interface Layer extends Visitable {
}
