package org.util.swing.tree;

import java.util.LinkedList;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtils {

	private TreeUtils() {
	}

	/** The path from the root to the node; null for null. */
	public static TreePath getTreePath(TreeNode treeNode) {
		if (treeNode == null) {
			return null;
		}
		LinkedList<TreeNode> nodes = new LinkedList<TreeNode>();
		for (TreeNode node = treeNode; node != null; node = node.getParent()) {
			nodes.addFirst(node);
		}
		return new TreePath(nodes.toArray());
	}
}
