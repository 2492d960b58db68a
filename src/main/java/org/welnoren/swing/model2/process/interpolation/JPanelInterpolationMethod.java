package org.welnoren.swing.model2.process.interpolation;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.value.ValueModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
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
		addRow(label("Attribute.text"), BasicComponentFactory.createComboBox(adapter.getAttributes()));
		addRow(BasicComponentFactory.createRadioButton(adapter.getKrigingModel(), Boolean.FALSE,
				WelnorenLocale.getWelnorenString("InverseDistance.text")), label("Power.text"), new JSpinner(
				SpinnerAdapterFactory.createNumberAdapter(adapter.getWeightingPowerModel(), 2.0, 0.0, 10.0, 0.5)));
		addRow(BasicComponentFactory.createRadioButton(adapter.getKrigingModel(), Boolean.TRUE,
				WelnorenLocale.getWelnorenString("Kriging.text")), label("NMax.text"), new JSpinner(SpinnerAdapterFactory
				.createNumberAdapter(adapter.getNMaxModel(), 1, 1, Math.max(1, adapter.getMaxNMax()), 1)));
	}

	public static JLabel label(String textKey) {
		return new JLabel(WelnorenLocale.getWelnorenString(textKey));
	}

	/**
	 * A label of the texts of the model, one line high, as wide as its row: a long text is cut
	 * rather than widening the dialog.
	 */
	public static JLabel createTextLabel(ValueModel valueModel) {
		JLabel label = BasicComponentFactory.createLabel(valueModel);
		label.setPreferredSize(new Dimension(1, label.getFontMetrics(label.getFont()).getHeight()));
		return label;
	}

	/**
	 * Adds a row of the text label of the model.
	 */
	public void addTextRow(ValueModel valueModel) {
		JPanel row = new JPanel(new BorderLayout());
		row.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		row.add(createTextLabel(valueModel));
		row.setAlignmentX(LEFT_ALIGNMENT);
		add(row);
	}

	/**
	 * At least wide enough for the texts of the results.
	 */
	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = Math.max(size.width, 480);
		return size;
	}

	/**
	 * Adds a row of the components, from the left.
	 */
	public void addRow(Component... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component component : components)
			row.add(component);
		row.setAlignmentX(LEFT_ALIGNMENT);
		add(row);
	}
}
