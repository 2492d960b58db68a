package org.welnoren.swing.geotools.model.process.filter;

import com.google.common.primitives.Doubles;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.validation.ValidationResult;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.util.swing.jgoodies.validation.JOptionPaneValidationResult;
import org.welnoren.i18n.WelnorenLocale;

/**
 * The presentation model of a process dialog shown by JOptionPane.showOptionDialog with its
 * options: OK (index 0) closes the dialog only when committing the dialog's values finds no error,
 * otherwise the errors are shown and the dialog stays; Cancel (index 1) closes it.
 */
public abstract class ProcessAdapter<B> extends PresentationModel<B> {

	private final Component parent;
	private Object[] options;

	/**
	 * @param parent the component over which the errors are shown; null for the OK button
	 */
	protected ProcessAdapter(Component parent, B bean) {
		super(bean);
		this.parent = parent;
	}

	public Object[] getOptions() {
		if (options == null)
			options = new Object[] { new JButton(new OptionAction("OptionPane.okButtonText", true)),
					new JButton(new OptionAction("OptionPane.cancelButtonText", false)) };
		return options;
	}

	public Object getInitialOption() {
		return getOptions()[0];
	}

	/**
	 * Sets the values of the dialog into the model; the errors found.
	 */
	public abstract ValidationResult commit();

	/**
	 * The finite number written in the text, in the current locale or with a '.' separator; null
	 * when there is none.
	 */
	public static Double parse(Object text) {
		String string = text == null ? "" : text.toString().trim();
		ParsePosition position = new ParsePosition(0);
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		Number number = format.parse(string, position);
		Double value = number != null && position.getIndex() == string.length() ? (Double) number.doubleValue()
				: Doubles.tryParse(string);
		return value != null && Double.isFinite(value) ? value : null;
	}

	/**
	 * Adds the error of the pattern on the named value unless the condition holds.
	 */
	protected static boolean check(boolean condition, String patternKey, String nameKey, ValidationResult result) {
		if (!condition)
			result.addError(String.format(WelnorenLocale.getWelnorenString(patternKey),
					WelnorenLocale.getWelnorenString(nameKey)));
		return condition;
	}

	/**
	 * The text of a number in the current locale, without rounding.
	 */
	public static String format(double value) {
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(340);
		return format.format(value);
	}

	private class OptionAction extends AbstractAction {

		private final boolean committing;

		OptionAction(String textKey, boolean committing) {
			super(UIManager.getString(textKey));
			this.committing = committing;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Component button = (Component) e.getSource();
			if (committing) {
				ValidationResult result = commit();
				if (result.hasErrors()) {
					JOptionPaneValidationResult.showValidationResultDialog(parent != null ? parent : button, result);
					return;
				}
			}
			((JOptionPane) javax.swing.SwingUtilities.getAncestorOfClass(JOptionPane.class, button)).setValue(button);
		}
	}
}
