/*
 * Marker subtype of Geometry that adds no members of its own.
 */
package org.welnoren.geometry;

import org.welnoren.model2.geometry.Geometry;

public interface NativeGeometry extends Geometry {
}
