/*
 * Predicate over tree paths that is true when the path's last component visits as a Map or a
 * Group. The flag is reset before each visit because the visitor can only set it true. The last
 * component must be Visitable or the cast fails.
 */
package org.welnoren.main.swing.project.tree;

import javax.swing.tree.TreePath;

import net.sf.jga.fn.UnaryFunctor;
import net.sf.jga.fn.Visitable;

import org.welnoren.model.Group;
import org.welnoren.model.Map;
import org.welnoren.model.ModelVisitorAdapter;

public class LayerContainerSelector extends UnaryFunctor<TreePath, Boolean> {

	private boolean isLayerContainer = false;

	public LayerContainerSelector() {
		super();
	}

	@Override
	public Boolean fn(TreePath arg) {
		isLayerContainer = false;
		((Visitable) arg.getLastPathComponent())
				.accept(new ModelVisitorAdapter() {
					@Override
					public void visit(final Map map) {
						isLayerContainer = true;
					}

					@Override
					public void visit(final Group group) {
						isLayerContainer = true;
					}
				});
		return isLayerContainer;
	}

}
