package org.welnoren.swing.model2.process.interpolation;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.util.object.Named;

/**
 * Shows the name of a Named value.
 */
public class NamedListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		return super.getListCellRendererComponent(list, value instanceof Named ? ((Named) value).getName() : value, index,
				isSelected, cellHasFocus);
	}
}
