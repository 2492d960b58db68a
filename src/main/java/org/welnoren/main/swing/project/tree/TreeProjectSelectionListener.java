/*
 * Translates the Swing tree's current selection into the project selection model and the command
 * model. On each change it splits the selected paths into three lists using the MapSelector,
 * LayerContainerSelector and AbstractLayerSelector filters. Each accepted path's node user object
 * is then cast to a map, a layer container or a container/layer pair. The map shown in the command
 * model comes from the last selected path. An empty selection only resets the three selections.
 */
package org.welnoren.main.swing.project.tree;

import com.google.common.collect.Lists;

import edu.rice.cs.plt.tuple.Pair;

import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import net.sf.jga.algorithms.Filter;
import net.sf.jga.algorithms.Transform;
import net.sf.jga.fn.UnaryFunctor;

import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.Map;
import org.welnoren.swing.project.tree.TreeNodeSelectable;
import org.util.lang.array.ArrayUtils;

public class TreeProjectSelectionListener implements TreeSelectionListener {

	private final ProjectSelectionModel projectSelectionModel;
	private final CommandModel commandModel;

	public TreeProjectSelectionListener(ProjectSelectionModel projectSelectionModel,
			CommandModel commandModel) {
		super();
		this.projectSelectionModel = projectSelectionModel;
		this.commandModel = commandModel;
	}

	/**
	 * The selection lists are rebuilt from all selected paths on every event, but the visible map
	 * comes only from the last path that getSelectionPaths returns; when nothing is selected, the
	 * visible map is left as it was.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		JTree tree = (JTree) e.getSource();
		TreePath[] treePaths = tree.getSelectionPaths();
		if (treePaths != null) {
			projectSelectionModel.setMapSelection(getMapSelection(treePaths));
			projectSelectionModel
					.setLayerContainerSelection(getLayerContainerSelection(treePaths));
			projectSelectionModel.setLayerSelection(getLayerSelection(treePaths));
			commandModel.setVisibleMap(getVisibleMapSelection(ArrayUtils.getLast(treePaths)));
		} else {
			projectSelectionModel.resetMapSelection();
			projectSelectionModel.resetLayerContainerSelection();
			projectSelectionModel.resetLayerSelection();
		}
	}

	/**
	 * Builds a new list holding the user object of the last node of each path that MapSelector
	 * accepts, cast to Map.
	 */
	private List<Map> getMapSelection(TreePath[] treePaths) {
		return Lists.newArrayList(Transform.transform(Filter.filter(treePaths, new MapSelector()),
				new UnaryFunctor<TreePath, Map>() {
					public Map fn(TreePath arg) {
						return (Map) ((TreeNodeSelectable) arg.getLastPathComponent())
								.getUserObject();
					}
				}));
	}

	// The map is the path component right below the root
	private Map getVisibleMapSelection(TreePath treePath) {
		// Precondition: the path must hold at least two components; for a path root > map >
		// container, index 1 gives the map node.
		return (Map) ((TreeNodeSelectable) treePath.getPathComponent(1)).getUserObject();
	}

	private List<LayerContainer> getLayerContainerSelection(TreePath[] treePaths) {
		return Lists.newArrayList(Transform.transform(
				Filter.filter(treePaths, new LayerContainerSelector()),
				new UnaryFunctor<TreePath, LayerContainer>() {
					public LayerContainer fn(TreePath arg) {
						return (LayerContainer) ((TreeNodeSelectable) arg.getLastPathComponent())
								.getUserObject();
					}
				}));
	}

	/**
	 * Each accepted path becomes a pair whose first part is the user object of the parent node and
	 * whose second part is the user object of the last node, so a layer is tied to the container
	 * directly above it.
	 */
	private List<Pair<LayerContainer, AbstractLayer>> getLayerSelection(TreePath[] treePaths) {
		return Lists.newArrayList(Transform.transform(
				Filter.filter(treePaths, new AbstractLayerSelector()),
				new UnaryFunctor<TreePath, Pair<LayerContainer, AbstractLayer>>() {
					public Pair<LayerContainer, AbstractLayer> fn(TreePath arg) {
						return Pair
								.make((LayerContainer) ((TreeNodeSelectable) arg.getParentPath()
										.getLastPathComponent()).getUserObject(),
										(AbstractLayer) ((TreeNodeSelectable) arg
												.getLastPathComponent()).getUserObject());
					}
				}));
	}
}
