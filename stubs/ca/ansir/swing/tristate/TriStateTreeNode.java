/*
 * Replacement for the ANSIR tri-state check box tree (served nowhere): a node whose state
 * propagates to its descendants and ancestors.
 */
package ca.ansir.swing.tristate;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import lombok.Getter;

public class TriStateTreeNode extends DefaultMutableTreeNode {

	/** True while a change propagates: the nested setState calls then only store the state. */
	private static boolean propagating;

	@Getter
	private TriState state = TriState.UNSELECTED;

	public TriStateTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Stores the state; called from outside a propagation, also gives it (through setState) to
	 * every descendant, unless it is PARTIAL, and recomputes the ancestors from their children.
	 */
	public void setState(TriState state) {
		this.state = state;
		if (propagating)
			return;
		propagating = true;
		try {
			if (state != TriState.PARTIAL)
				setDescendants(this, state);
			for (TreeNode node = getParent(); node instanceof TriStateTreeNode ancestor; node = node.getParent()) {
				TriState computed = ancestor.getChildrenState();
				if (computed == null || computed == ancestor.getState())
					break;
				ancestor.setState(computed);
			}
		} finally {
			propagating = false;
		}
	}

	private static void setDescendants(TreeNode parent, TriState state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof TriStateTreeNode child)
				child.setState(state);
			setDescendants(parent.getChildAt(i), state);
		}
	}

	/** SELECTED or UNSELECTED when all tri-state children agree, else PARTIAL; null if none. */
	private TriState getChildrenState() {
		TriState result = null;
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof TriStateTreeNode child) {
				if (result != null && result != child.getState())
					return TriState.PARTIAL;
				result = child.getState();
			}
		return result;
	}
}
