package org.welnoren.swing.model2.process.interpolation;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import org.welnoren.i18n.WelnorenLocale;

/**
 * Rows of an interpolation's choices: the attribute, inverse distance and its power, kriging and
 * its number of neighbours; the panels add their own rows.
 */
public class JPanelInterpolationMethod extends JPanel {

	public JPanelInterpolationMethod() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public void bindInterpolationMethodAdapter(InterpolationMethodAdapter adapter) {
		addRow(new JLabel(WelnorenLocale.getWelnorenString("Attribute.text")),
				BasicComponentFactory.createComboBox(adapter.getAttributes(), new NamedListCellRenderer()));
		addRow(BasicComponentFactory.createRadioButton(adapter.getKrigingModel(), Boolean.FALSE,
				WelnorenLocale.getWelnorenString("InverseDistance.text")),
				new JLabel(WelnorenLocale.getWelnorenString("Power.text")), new JSpinner(SpinnerAdapterFactory
						.createNumberAdapter(adapter.getWeightingPowerModel(), 2.0, 0.0, 10.0, 0.5)));
		addRow(BasicComponentFactory.createRadioButton(adapter.getKrigingModel(), Boolean.TRUE,
				WelnorenLocale.getWelnorenString("Kriging.text")),
				new JLabel(WelnorenLocale.getWelnorenString("NMax.text")), new JSpinner(SpinnerAdapterFactory
						.createNumberAdapter(adapter.getNMaxModel(), 1, 1, Math.max(1, adapter.getMaxNMax()), 1)));
	}

	/**
	 * Adds a row of the components, from the left.
	 */
	public JPanel addRow(Component... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component component : components)
			row.add(component);
		row.setAlignmentX(LEFT_ALIGNMENT);
		add(row);
		return row;
	}
}
