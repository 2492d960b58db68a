package org.welnoren.model;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

/**
 * Visits the elements of a project tree; each default does nothing or hands on to the wider kind.
 */
public class ModelVisitorAdapter implements Visitor {

	@Override
	public void visit(Visitable visitable) {
	}

	public void visit(Map map) {
	}

	public void visit(Group group) {
		visit((AbstractLayer) group);
	}

	public void visit(AbstractLayer layer) {
		if (layer instanceof Featurable) {
			visit((Featurable) layer);
		}
	}

	public void visit(Featurable featurable) {
	}
}
