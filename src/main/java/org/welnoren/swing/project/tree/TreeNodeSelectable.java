package org.welnoren.swing.project.tree;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateTreeNode;

import javax.swing.JPopupMenu;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.welnoren.model.AbstractLayer;
import org.welnoren.swing.util.Popupable;

/**
 * The tree node of a map, group or layer. Its check state is the element's selected state;
 * visitors and the popup menu are those of the element.
 */
public class TreeNodeSelectable extends TriStateTreeNode implements Visitable, Popupable {

	public TreeNodeSelectable(AbstractLayer layer) {
		super(layer);
		super.setState(layer.getSelected());
	}

	private AbstractLayer getLayer() {
		return (AbstractLayer) getUserObject();
	}

	@Override
	public void setState(TriState state) {
		super.setState(state);
		getLayer().setSelected(state);
	}

	@Override
	public void accept(Visitor visitor) {
		getLayer().accept(visitor);
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return ((Popupable) getLayer()).getPopupMenu();
	}
}
