/*
 * Predicate over tree paths that answers true when the path's last component, visited through
 * ModelVisitorAdapter, turns out to be an AbstractLayer. The flag is reset before each visit
 * because the visitor can only set it. The last component must be Visitable or the cast fails.
 */
package org.welnoren.main.swing.project.tree;

import javax.swing.tree.TreePath;

import net.sf.jga.fn.UnaryFunctor;
import net.sf.jga.fn.Visitable;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.ModelVisitorAdapter;

public class AbstractLayerSelector extends UnaryFunctor<TreePath, Boolean> {

	private boolean isAbstractLayer = false;

	public AbstractLayerSelector() {
		super();
	}

	@Override
	public Boolean fn(TreePath arg) {
		isAbstractLayer = false;
		((Visitable) arg.getLastPathComponent())
				.accept(new ModelVisitorAdapter() {
					@Override
					public void visit(final AbstractLayer layer) {
						isAbstractLayer = true;
					}
				});
		return isAbstractLayer;
	}

}
