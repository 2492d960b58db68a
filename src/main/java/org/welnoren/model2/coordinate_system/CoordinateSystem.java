package org.welnoren.model2.coordinate_system;

import net.sf.jga.fn.Visitable;

import org.util.object.Named;

/**
 * The coordinate system of a source.
 */
public interface CoordinateSystem extends Visitable, Named {
}
