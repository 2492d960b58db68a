/*
 * Replacement for the ANSIR tri-state check box tree (served nowhere): installs the renderer and
 * listeners toggling a node.
 */
package ca.ansir.swing.tristate;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Sets a TriStateTreeCellRenderer on the tree and appends one key, one mouse and one mouse-motion
 * listener (the same adapter) to it: a press on a check box or the space key toggles the node.
 */
public class TriStateTreeHandler {

	private final JTree tree;
	private final TreeCellRenderer previousRenderer;
	private final TriStateTreeCellRenderer renderer = new TriStateTreeCellRenderer();

	private final KeyAdapter keyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_SPACE)
				toggle(tree.getLeadSelectionPath());
		}
	};

	private final MouseAdapter mouseListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null && e.getX() < tree.getPathBounds(path).x + renderer.getIcon().getIconWidth())
				toggle(path);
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

	private void toggle(TreePath path) {
		if (path != null && path.getLastPathComponent() instanceof TriStateTreeNode node) {
			node.setState(node.getState() == TriState.SELECTED ? TriState.UNSELECTED : TriState.SELECTED);
			tree.repaint();
		}
	}

	/** Removes its listeners (those already removed are skipped) and gives back the previous renderer. */
	public void unconfigureTree() {
		tree.removeKeyListener(keyListener);
		tree.removeMouseListener(mouseListener);
		tree.removeMouseMotionListener(mouseListener);
		if (tree.getCellRenderer() == renderer)
			tree.setCellRenderer(previousRenderer);
	}
}
