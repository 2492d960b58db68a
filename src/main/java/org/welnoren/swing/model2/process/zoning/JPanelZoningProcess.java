/*
 * Lays out the zoning dialog from a ZoningProcessAdapter. A top row binds the attribute combo box,
 * the zone spinner and the Compute action, and the centre holds the adapter's table, which the
 * Compute action refills. Each call adds components again, so bind an empty panel once.
 */
package org.welnoren.swing.model2.process.zoning;

import com.jgoodies.binding.adapter.BasicComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.*;

import org.welnoren.i18n.WelnorenLocale;

/** The zoning dialog: attribute, number of zones, Compute, and the zones' table. */
public class JPanelZoningProcess extends JPanel {

	public void bindZoningProcessAdapter(ZoningProcessAdapter adapter) {
		setLayout(new BorderLayout());
		JPanel choices = new JPanel();
		choices.add(new JLabel(WelnorenLocale.getWelnorenString("Attribute.text")));
		choices.add(BasicComponentFactory.createComboBox(adapter.getAttributes()));
		choices.add(new JLabel(WelnorenLocale.getWelnorenString("ZoneCount.text")));
		choices.add(new JSpinner(adapter.getZonesModel()));
		choices.add(new JButton(adapter.getComputeAction()));
		add(choices, BorderLayout.NORTH);
		JTable table = new JTable(adapter.getTableModel());
		// DefaultTableModel reports Object for every column, so removing that default editor
		// leaves no cell editable.
		table.setDefaultEditor(Object.class, null);
		table.setPreferredScrollableViewportSize(new Dimension(400, 200));
		add(new JScrollPane(table));
	}
}
