/*
 * Keeps the child nodes of one tree node in step with a list that fires ListDataEvents. Added and
 * removed ranges become node inserts and removals. A changed range is removed and reinserted, with
 * the selection and expansion restored afterwards. A "name" listener on the container refreshes
 * the node's displayed value. The tree's model must already be a DefaultTreeModel when this is
 * constructed.
 */
package org.welnoren.main.swing.project.tree;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.bitbucket.dollar.Dollar;
import org.welnoren.model.LayerContainer;
import org.welnoren.swing.util.Treeable;
import org.util.object.Nameable;
import org.util.swing.tree.TreeUtils;

public class TreeListDataListener implements ListDataListener {

	private final JTree tree;
	private final DefaultTreeModel treeModel;
	private final MutableTreeNode treeNode;

	public <T extends Model & LayerContainer & Nameable> TreeListDataListener(
			final T layerContainer, final JTree tree,
			final MutableTreeNode treeNode) {
		this.tree = tree;
		// Cast and cached once, so later calls keep using this model even if the tree is given
		// another.
		this.treeModel = (DefaultTreeModel) tree.getModel();
		this.treeNode = treeNode;
		this.addChangeNameListener(layerContainer);
	}

	private void addChangeNameListener(final Model model) {
		model.addPropertyChangeListener("name", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// Passes the container itself as the node's new value, so the tree redraws the row
				// with the changed name.
				treeModel.valueForPathChanged(TreeUtils.getTreePath(treeNode),
						model);
			}
		});
	}

	@Override
	public void contentsChanged(final ListDataEvent e) {
		// Selection and expanded paths are captured before the nodes are replaced, because
		// removing the nodes drops them.
		TreePath[] treePaths = tree.getSelectionModel().getSelectionPaths();
		Enumeration<TreePath> expandedPaths = tree
				.getExpandedDescendants(TreeUtils.getTreePath(treeNode));
		// The range's old nodes go first. ListDataEvent's index1 is inclusive, hence the +1 on the
		// range end.
		intervalRemoved(e);
		// For index0 2 and index1 4, the new child nodes go in at 2, 3 and 4, in ascending order,
		// so each position exists when it is used.
		for (int index : Dollar.$(e.getIndex0(), e.getIndex1() + 1)) {
			treeModel.insertNodeInto(
					((Treeable) getSource(e).get(index))
							.getTreeNode(), treeNode, index);
		}
		// Makes the tree reload this node's whole subtree, which is why the selection and
		// expansion are reapplied after it.
		treeModel.nodeStructureChanged(treeNode);
		tree.getSelectionModel().setSelectionPaths(treePaths);
		// a collapsed node has no expanded descendants
		while (expandedPaths != null && expandedPaths.hasMoreElements()) {
			tree.expandPath(expandedPaths.nextElement());
		}
	}

	private List<?> getSource(final ListDataEvent e) {
		return ((List<?>) e.getSource());
	}

	@Override
	public void intervalAdded(final ListDataEvent e) {
		// Each list element builds its own node at the matching index. Ascending order means an
		// inserted range at 0 and 1 fills 0 first, then 1.
		for (int index : Dollar.$(e.getIndex0(), e.getIndex1() + 1)) {
			((Treeable) getSource(e).get(index)).insertInto(tree, treeNode,
					index);
		}
	}

	@Override
	public void intervalRemoved(final ListDataEvent e) {
		// From the last, so that no removal shifts a child still to remove.
		for (int index = e.getIndex1(); index >= e.getIndex0(); index--) {
			// For index0 1 and index1 3, the children at 3, 2 and 1 are removed in that order.
			treeModel.removeNodeFromParent((MutableTreeNode) treeNode
					.getChildAt(index));
		}
	}

}
