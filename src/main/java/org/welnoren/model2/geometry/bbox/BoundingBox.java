package org.welnoren.model2.geometry.bbox;

/**
 * The bounding box of a feature source.
 */
public interface BoundingBox {

	double getMinX();

	double getMinY();

	double getMaxX();

	double getMaxY();
}
