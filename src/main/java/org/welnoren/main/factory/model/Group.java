/*
 * Group of layers that appears as a node in a Swing JTree and can feed its layers into a GeoTools
 * MapContent. insertInto places the group's node, then one node per contained layer, and registers
 * a listener that keeps the tree in step with later layer changes. addToMapContent creates the
 * LayerContentManager that removeFromMapContent and reordering delegate to, so it must run before
 * either.
 */
package org.welnoren.main.factory.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.welnoren.geotools.model.LayerContentManager;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.main.swing.project.tree.JPopupMenuGroup;
import org.welnoren.main.swing.project.tree.TreeListDataListener;
import org.welnoren.model.AbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;
import org.geotools.map.MapContent;

@XStreamAlias("group")
public class Group extends org.welnoren.model.Group implements Treeable, Popupable, Layerable {

	/**
	 * XStream writes neither this field nor the content manager, so after loading both are null
	 * until getTreeNode or addToMapContent sets them.
	 */
	@XStreamOmitField
	private MutableTreeNode treeNode;
	@XStreamOmitField
	private LayerContentManager layerContentManager;

	protected Group(String name) {
		super(name);
	}

	@Override
	public MutableTreeNode getTreeNode() {
		if (treeNode != null) {
			return treeNode;
		}
		treeNode = new TreeNodeSelectable(this);
		return treeNode;
	}

	@Override
	public void insertInto(JTree tree, MutableTreeNode parent, int index) {
		((DefaultTreeModel) tree.getModel()).insertNodeInto(getTreeNode(), parent, index);
		// Each layer is appended after the children already present, so layers keep their list
		// order under the group node.
		for (AbstractLayer layer : this) {
			((Treeable) layer).insertInto(tree, getTreeNode(), getTreeNode().getChildCount());
		}
		addLayerListener(new TreeListDataListener(this, tree, getTreeNode()));
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return new JPopupMenuGroup();
	}

	public void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer) {
		layerContentManager = new LayerContentManager(this, mapContent, layerReorderer);
		addLayerListener(layerContentManager);
	}

	public void removeFromMapContent(MapContent mapContent) {
		layerContentManager.removeFromMapContent();

	}

	public void reordering(MapContent mapContent) {
		layerContentManager.reordering();
	}

}
