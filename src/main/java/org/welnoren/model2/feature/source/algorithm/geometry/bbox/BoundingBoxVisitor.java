package org.welnoren.model2.feature.source.algorithm.geometry.bbox;

import net.sf.jga.fn.Visitor;

import org.welnoren.model2.geometry.bbox.BoundingBox;

/**
 * Computes the bounding box of the feature source it visits.
 */
public interface BoundingBoxVisitor extends Visitor {

	BoundingBox getBoundingBox();
}
