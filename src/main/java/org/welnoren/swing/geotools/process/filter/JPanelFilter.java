/*
 * Lays out a four-row label-and-field form for the filter dialog. bind then connects each widget
 * to the matching model of a filter adapter; until bind is called the widgets are connected to
 * nothing.
 */
package org.welnoren.swing.geotools.process.filter;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.swing.geotools.model.process.filter.FilterProcessAdapter;

/**
 * The filter dialog: attribute, minimum, maximum and the message of the adapter.
 */
public class JPanelFilter extends JPanel {

	private final JComboBox<AttributeModel> comboBoxAttribute = new JComboBox<AttributeModel>();
	private final JTextField textFieldMinimum = new JTextField(12), textFieldMaximum = new JTextField(12);
	private final JLabel labelMessage = new JLabel();

	public JPanelFilter() {
		super(new GridBagLayout());
		addRow(0, "Attribute.text", comboBoxAttribute);
		addRow(1, "Minimum.text", textFieldMinimum);
		addRow(2, "Maximum.text", textFieldMaximum);
		// With a null key the message row gets no label, so the component spans both columns.
		addRow(3, null, labelMessage);
	}

	/**
	 * Adds a row of a label (none for a null key) and a component that takes the rest of the width.
	 */
	private void addRow(int row, String labelKey, JComponent component) {
		Insets insets = new Insets(2, 2, 2, 2);
		if (labelKey != null)
			add(new JLabel(WelnorenLocale.getWelnorenString(labelKey)), new GridBagConstraints(0, row, 1, 1, 0, 0,
					GridBagConstraints.LINE_START, GridBagConstraints.NONE, insets, 0, 0));
		// With a label, the component sits in column 1 with width 1; without one, it starts at
		// column 0 with width 2. A weightx of 1 gives it all extra horizontal space.
		add(component, new GridBagConstraints(labelKey != null ? 1 : 0, row, labelKey != null ? 1 : 2, 1, 1, 0,
				GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	public void bind(FilterProcessAdapter filterProcessAdapter) {
		Bindings.bind(comboBoxAttribute,
				new ComboBoxAdapter<AttributeModel>(filterProcessAdapter.getAttributesModel()));
		// Passing false commits every text change at once instead of waiting for focus loss.
		Bindings.bind(textFieldMinimum, filterProcessAdapter.getMinimumModel(), false);
		Bindings.bind(textFieldMaximum, filterProcessAdapter.getMaximumModel(), false);
		Bindings.bind(labelMessage, filterProcessAdapter.getMessageModel());
	}
}
