/*
 * Replacement for the ANSIR tri-state check box tree (served nowhere): draws a tri-state check box
 * before the node's text.
 */
package ca.ansir.swing.tristate;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/** The icon of a TriStateTreeNode's cell is the check box, at the cell's left edge. */
public class TriStateTreeCellRenderer extends DefaultTreeCellRenderer {

	private final CheckBoxIcon checkBoxIcon = new CheckBoxIcon();

	public TriStateTreeCellRenderer() {
		setIcon(checkBoxIcon);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof TriStateTreeNode node) {
			checkBoxIcon.state = node.getState();
			setIcon(checkBoxIcon);
		}
		return this;
	}

	/** The look and feel's check box icon; PARTIAL adds a filled square inside the empty box. */
	private static class CheckBoxIcon implements Icon {

		private final JCheckBox checkBox = new JCheckBox();
		private TriState state = TriState.UNSELECTED;

		@Override
		public int getIconHeight() {
			return UIManager.getIcon("CheckBox.icon").getIconHeight();
		}

		@Override
		public int getIconWidth() {
			return UIManager.getIcon("CheckBox.icon").getIconWidth();
		}

		@Override
		public void paintIcon(Component component, Graphics g, int x, int y) {
			checkBox.setSelected(state == TriState.SELECTED);
			UIManager.getIcon("CheckBox.icon").paintIcon(checkBox, g, x, y);
			if (state == TriState.PARTIAL) {
				int width = getIconWidth(), height = getIconHeight();
				g.setColor(checkBox.getForeground());
				g.fillRect(x + width / 4 + 1, y + height / 4 + 1, width / 2 - 1, height / 2 - 1);
			}
		}
	}
}
