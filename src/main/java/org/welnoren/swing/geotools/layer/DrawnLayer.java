/*
 * Supplies default behaviour for layers drawn by exactly one GeoTools style layer, kept with its
 * selectable tree node in a View. The tree and map defaults all go through getView(), so an
 * implementor must have built its view before any of them runs. View sets the map layer's title,
 * style and visibility from the owner and keeps visibility in step with the owner's "selected"
 * property. Styling dispatches on the layer's kind, so a feature layer needs a feature style and a
 * grid coverage layer a raster style.
 */
package org.welnoren.swing.geotools.layer;

import ca.ansir.swing.tristate.TriState;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import lombok.Getter;
import lombok.SneakyThrows;

import org.geotools.map.FeatureLayer;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.MapContent;
import org.geotools.map.StyleLayer;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.geotools.model.RasterStylable;
import org.welnoren.model.StylableLayer;
import org.welnoren.model.Style;
import org.welnoren.swing.project.tree.JPopupMenuAbstractLayer;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;

/**
 * A layer drawn by one GeoTools layer, which its view holds with its tree node.
 */
public interface DrawnLayer extends Treeable, Popupable, Layerable {

	/**
	 * The defaults below reach the map layer and the tree node only through this view.
	 */
	View<?> getView();

	@Override
	default MutableTreeNode getTreeNode() {
		return getView().getTreeNode();
	}

	/**
	 * The tree's model must be a DefaultTreeModel; insertNodeInto also fires the insertion event
	 * that makes the JTree show the node.
	 */
	@Override
	default void insertInto(JTree tree, MutableTreeNode parent, int index) {
		((DefaultTreeModel) tree.getModel()).insertNodeInto(getTreeNode(), parent, index);
	}

	@Override
	default JPopupMenu getPopupMenu() {
		return new JPopupMenuAbstractLayer();
	}

	/**
	 * The reorderer is not used here: MapContent.addLayer appends the layer at the end of the
	 * map's layer list.
	 */
	@Override
	default void addToMapContent(MapContent mapContent, LayerReorderer layerReorderer) {
		mapContent.addLayer(getView().getLayer());
	}

	@Override
	default void removeFromMapContent(MapContent mapContent) {
		mapContent.removeLayer(getView().getLayer());
	}

	/**
	 * Moves the layer to index 0 one step at a time; a layer at index 3 takes three moves (3 to 2,
	 * 2 to 1, 1 to 0). A layer not in the map gives indexOf -1, so the loop does nothing.
	 */
	@Override
	default void reordering(MapContent mapContent) {
		for (int index = mapContent.layers().indexOf(getView().getLayer()); index > 0; index--)
			mapContent.moveLayer(index, index - 1);
	}

	/**
	 * The GeoTools layer, titled and styled as its owner and visible while the owner is SELECTED.
	 */
	@Getter
	final class View<L extends StyleLayer> {

		private final L layer;
		private final MutableTreeNode treeNode;

		/**
		 * Lets the checked exception of applyStyle leave the constructor without being declared.
		 */
		@SneakyThrows
		public View(StylableLayer owner, L layer) {
			this.layer = layer;
			treeNode = new TreeNodeSelectable(owner);
			layer.setTitle(owner.getName());
			applyStyle(owner.getStyle());
			// Only SELECTED shows the layer; every other state, including an indeterminate one,
			// hides it.
			layer.setVisible(owner.getSelected() == TriState.SELECTED);
			owner.addPropertyChangeListener("selected", event -> layer.setVisible(event.getNewValue() == TriState.SELECTED));
		}

		/** The owner's setStyle calls this first: if it fails the owner keeps its style. */
		public void applyStyle(Style style) throws Exception {
			// A style of the wrong kind for the layer fails with a ClassCastException before
			// anything is applied.
			if (layer instanceof FeatureLayer)
				((FeatureStylable) style).applyToLayer((FeatureLayer) layer);
			else
				((RasterStylable) style).applyToLayer((GridCoverageLayer) layer);
		}
	}
}
