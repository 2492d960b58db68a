/*
 * Tree that shows a project's node hierarchy with tri-state check boxes and a hidden root.
 * bindProjectModel installs the current project and rebuilds the tree whenever the "project"
 * property changes. setProject creates a fresh DefaultTreeModel and lets the project insert its
 * own children into it. A model listener attaches a TriStateTreeHandler on the first insertion and
 * detaches it when the root empties. A mouse handler toggles check states and shows node-specific
 * popups filled with the actions given to setActions.
 */
package org.welnoren.main.swing.project.tree;

import ca.ansir.swing.tristate.TriState;
import ca.ansir.swing.tristate.TriStateTreeCellRenderer;
import ca.ansir.swing.tristate.TriStateTreeHandler;
import ca.ansir.swing.tristate.TriStateTreeNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.welnoren.main.ProjectModel;
import org.welnoren.main.swing.MapActionable;
import org.welnoren.main.swing.MapActions;
import org.welnoren.model.Project;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.project.tree.LayerActionable;
import org.welnoren.swing.util.Popupable;
import org.welnoren.swing.util.Treeable;
import org.util.swing.tree.TreeUtils;

public class JTreeProject extends JTree {

	private TriStateTreeHandler triStateTreeHandler;
	private MapActions mapActions;
	private LayerActions layerActions;

	public JTreeProject() {
		super();
		setRootVisible(false);
		setShowsRootHandles(true);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());
					if (path != null
							&& e.getX() < getPathBounds(path).x
									+ ((TriStateTreeCellRenderer) getCellRenderer())
											.getIcon().getIconWidth()) {
						TriStateTreeNode node = (TriStateTreeNode) path
								.getLastPathComponent();
						setSelectionPath(path);
						// Any state other than SELECTED, not only UNSELECTED, becomes SELECTED.
						node.setState(node.getState() == TriState.SELECTED ? TriState.UNSELECTED
								: TriState.SELECTED);
						// updateUI reinstalls the tree's UI, so every row is redrawn with its new
						// state.
						updateUI();
					}
				}
				// The popup trigger is checked on both press and release because platforms differ
				// in which event carries it.
				if (e.isPopupTrigger()) {
					showPopupMenu(e);
				}
			}

			@Override
			public void mouseReleased(final MouseEvent e) {
				if (e.isPopupTrigger()) {
					showPopupMenu(e);
				}
			}

			// True when any selected path has a different length from the clicked one, for example
			// a root child selected together with one of its children.
			private boolean selectedPathCountMismatch(TreePath path) {
				for (TreePath selectedPath : getSelectionPaths()) {
					if (selectedPath.getPathCount() != path.getPathCount()) {
						return true;
					}
				}
				return false;
			}

			private void showPopupMenu(final MouseEvent e) {

				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path != null) {

					// Keeps an existing multi-selection only if it contains the clicked row and
					// all of its paths have that row's depth. Otherwise the clicked row alone
					// becomes selected.
					if (getSelectionPaths() == null || !isPathSelected(path)
							|| selectedPathCountMismatch(path)) {
						setSelectionPath(path);
					}

					// Only Popupable nodes open a menu. Actions are injected on every show because
					// the node, not the tree, supplies the menu.
					if (path.getLastPathComponent() instanceof Popupable) {
						JPopupMenu popupMenu = ((Popupable) path
								.getLastPathComponent()).getPopupMenu();
						if (popupMenu instanceof MapActionable) {
							((MapActionable) popupMenu).setMapActions(mapActions);
						}
						if (popupMenu instanceof LayerActionable) {
							((LayerActionable) popupMenu)
									.setLayerActions(layerActions);
						}
						popupMenu.show(JTreeProject.this, e.getX(), e.getY());
					}
				}
			}
		});
		// Allows several unrelated rows to be selected at once, which the popup check above relies
		// on.
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	public void bindProjectModel(final ProjectModel projectModel) {
		projectModel.addPropertyChangeListener("project",
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent evt) {
						setProject((Project) evt.getNewValue());
					}
				});
		setProject(projectModel.getProject());
	}

	/**
	 * The null guard makes repeated insert events harmless. The fixed indices assume the listener
	 * lists as they are right after the handler registers, so adding listeners earlier changes
	 * which ones are removed.
	 */
	private void configureTreeStateHandler() {
		if (triStateTreeHandler == null) {
			triStateTreeHandler = new TriStateTreeHandler(this);
			removeKeyListener(getKeyListeners()[1]);
			removeMouseListener(getMouseListeners()[2]);
			removeMouseMotionListener(getMouseMotionListeners()[1]);
		}
	}

	public void setActions(final MapActions mapActions,
			final LayerActions layerActions) {
		this.mapActions = mapActions;
		this.layerActions = layerActions;
	}

	/**
	 * Drops the handler set up for the previous model. The first node insertion into the new model
	 * creates a new one.
	 */
	private void setProject(final Project project) {
		unconfigureTreeStateHandler();
		TreeNode root = ((Treeable) project).getTreeNode();
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		treeModel.addTreeModelListener(new TreeModelListener() {
			@Override
			public void treeNodesChanged(TreeModelEvent e) {
			}

			@Override
			public void treeNodesInserted(TreeModelEvent e) {
				configureTreeStateHandler();
				// Each inserted node is scrolled into view in turn, so the last one inserted ends
				// up visible.
				for (Object node : e.getChildren()) {
					JTreeProject.this
							.scrollPathToVisible(TreeUtils
									.getTreePath((TreeNode) node));
				}
			}

			@Override
			public void treeNodesRemoved(TreeModelEvent e) {
				// Once the root has no children left, the handler is detached until the next
				// insertion.
				if (((TreeNode) ((TreeModel) e.getSource()).getRoot())
						.getChildCount() == 0) {
					unconfigureTreeStateHandler();
				}
			}

			@Override
			public void treeStructureChanged(TreeModelEvent e) {
			}
		});
		// The model must be installed before insertInto, because insertion goes through the tree's
		// model and fires the listener above.
		setModel(treeModel);
		((Treeable) project).insertInto(this, (MutableTreeNode) root, 0);
	}

	/**
	 * The field is cleared even when already null, so the next configure call always builds a new
	 * handler.
	 */
	private void unconfigureTreeStateHandler() {
		if (triStateTreeHandler != null) {
			triStateTreeHandler.unconfigureTree();
		}
		triStateTreeHandler = null;
	}

}
