/*
 * Predicate over tree paths that is true only when the last component visits as a Map. The flag is
 * reset on each call because the visitor can only set it.
 */
package org.welnoren.main.swing.project.tree;

import javax.swing.tree.TreePath;

import net.sf.jga.fn.UnaryFunctor;
import net.sf.jga.fn.Visitable;

import org.welnoren.model.Map;
import org.welnoren.model.ModelVisitorAdapter;

public class MapSelector extends UnaryFunctor<TreePath, Boolean> {

	private boolean isMap = false;

	public MapSelector() {
		super();
	}

	@Override
	public Boolean fn(TreePath arg) {
		isMap = false;
		((Visitable) arg.getLastPathComponent())
				.accept(new ModelVisitorAdapter() {
					@Override
					public void visit(final Map map) {
						isMap = true;
					}
				});
		return isMap;
	}

}
