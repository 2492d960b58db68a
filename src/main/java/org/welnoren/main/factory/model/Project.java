/*
 * Project whose maps are shown in a JTree without a node of their own. insertInto puts each map's
 * node straight under the given parent, then listens to the map list so that additions and
 * removals are mirrored there. The project's tree node is a bare DefaultMutableTreeNode, made on
 * first request and never serialized.
 */
package org.welnoren.main.factory.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import javax.swing.JTree;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.bitbucket.dollar.Dollar;
import org.welnoren.swing.util.Treeable;

@XStreamAlias("project")
public class Project extends org.welnoren.model.Project implements Treeable {

	@XStreamOmitField
	private MutableTreeNode treeNode;

	public Project() {
		super();
	}

	@Override
	public MutableTreeNode getTreeNode() {
		if (treeNode != null) {
			return treeNode;
		}
		treeNode = new DefaultMutableTreeNode();
		return treeNode;
	}

	@Override
	public void insertInto(JTree tree, MutableTreeNode parent, int index) {
		// Appending in list order puts map i at child i when parent starts with no children.
		for (org.welnoren.model.Map map : this) {
			((Treeable) map).insertInto(tree, parent, parent.getChildCount());
		}
		addMapListener(new ListDataListener() {
			@Override
			public void contentsChanged(ListDataEvent e) {

			}

			@Override
			public void intervalAdded(ListDataEvent e) {
				// ListDataEvent bounds are inclusive, hence the +1; adding maps 2 and 3 inserts
				// map 2 as child 2 and then map 3 as child 3.
				for (int index : Dollar.$(e.getIndex0(), e.getIndex1() + 1)) {
					((Treeable) Project.this.getMap(index)).insertInto(tree, parent, index);
				}
			}

			@Override
			public void intervalRemoved(ListDataEvent e) {
				// Relies on map i sitting at child i of parent. From the last, so that no removal
				// shifts a child still to remove.
				for (int index = e.getIndex1(); index >= e.getIndex0(); index--) {
					((DefaultTreeModel) tree.getModel()).removeNodeFromParent((MutableTreeNode) parent.getChildAt(index));
				}
			}
		});
	}

}
