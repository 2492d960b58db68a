/*
 * Visitor with one overload per layer kind; layer models call it from accept.
 */
package org.welnoren.model2.layer.visitor;

import net.sf.jga.fn.Visitor;

import org.welnoren.model2.layer.feature.FeatureLayer;
import org.welnoren.model2.layer.raster.RasterLayer;

public interface LayerVisitor extends Visitor {

	void visit(FeatureLayer featureLayer);

	void visit(RasterLayer rasterLayer);
}
