/*
 * Base visitor with empty visits, so a subclass overrides only the source types it handles.
 */
package org.welnoren.geotools.model2.source.visitor;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.model2.feature.source.FeatureSource;

/**
 * A visitor of sources whose visits do nothing.
 */
public abstract class GTSourceAdapter implements Visitor {

	@Override
	public void visit(Visitable visitable) {
	}

	/**
	 * GTFeatureSource.accept does not reach this overload; it calls visit(GTFeatureSource).
	 */
	public void visit(FeatureSource featureSource) {
	}

	public void visit(GTFeatureSource featureSource) {
	}
}
