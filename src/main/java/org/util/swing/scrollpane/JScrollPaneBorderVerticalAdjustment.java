package org.util.swing.scrollpane;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/** Scroll pane without border, scrolling vertically by 16 pixels per unit. */
public class JScrollPaneBorderVerticalAdjustment extends JScrollPane {

	private static final long serialVersionUID = 1L;

	public JScrollPaneBorderVerticalAdjustment() {
		setBorder(BorderFactory.createEmptyBorder());
		getVerticalScrollBar().setUnitIncrement(16);
	}
}
