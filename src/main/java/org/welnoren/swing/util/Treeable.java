package org.welnoren.swing.util;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

/**
 * A model element shown as a node of the project tree.
 */
public interface Treeable {

	MutableTreeNode getTreeNode();

	/**
	 * Inserts this element's node, and those of its children, under the parent at the index.
	 */
	void insertInto(JTree tree, MutableTreeNode parent, int index);
}
