package org.welnoren.model2.geometry;

/**
 * The geometry of a feature.
 */
public interface Geometry {
}
