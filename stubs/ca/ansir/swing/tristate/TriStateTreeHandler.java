/*
 * Replacement for the ANSIR tri-state check box tree (ca.ansir.swing.tristate), which no registry
 * serves: installs the check box renderer and the listeners that toggle a node's state.
 */
package ca.ansir.swing.tristate;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Sets a TriStateTreeCellRenderer on the tree and appends one key, one mouse and one mouse-motion
 * listener to it: a left press on a check box or the space key toggles the node's state.
 */
public class TriStateTreeHandler {

	private final JTree tree;
	private final TreeCellRenderer previousRenderer;
	private final TriStateTreeCellRenderer renderer = new TriStateTreeCellRenderer();

	private final KeyListener keyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			TreePath path = tree.getLeadSelectionPath();
			if (e.getKeyCode() == KeyEvent.VK_SPACE && path != null && toggle(path))
				e.consume();
		}
	};

	/** Both the mouse and the mouse-motion listener. */
	private final MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			TreePath path = getCheckBoxPath(e);
			if (SwingUtilities.isLeftMouseButton(e) && path != null && toggle(path))
				e.consume();
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			tree.setCursor(getCheckBoxPath(e) != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
					: null);
		}
	};

	public TriStateTreeHandler(JTree tree) {
		this.tree = tree;
		this.previousRenderer = tree.getCellRenderer();
		tree.setCellRenderer(renderer);
		tree.addKeyListener(keyListener);
		tree.addMouseListener(mouseListener);
		tree.addMouseMotionListener(mouseListener);
	}

	/** The path whose check box lies under the event, or null. */
	private TreePath getCheckBoxPath(MouseEvent e) {
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return null;
		Rectangle bounds = tree.getPathBounds(path);
		return e.getX() < bounds.x + renderer.getIcon().getIconWidth() ? path : null;
	}

	private boolean toggle(TreePath path) {
		if (!(path.getLastPathComponent() instanceof TriStateTreeNode))
			return false;
		TriStateTreeNode node = (TriStateTreeNode) path.getLastPathComponent();
		node.setState(node.getState() == TriState.SELECTED ? TriState.UNSELECTED : TriState.SELECTED);
		tree.repaint();
		return true;
	}

	/** Removes its listeners (those already removed are skipped) and gives it back its previous renderer. */
	public void unconfigureTree() {
		tree.removeKeyListener(keyListener);
		tree.removeMouseListener(mouseListener);
		tree.removeMouseMotionListener(mouseListener);
		if (tree.getCellRenderer() == renderer)
			tree.setCellRenderer(previousRenderer);
	}
}
