package org.util.swing.textfield;

import java.awt.KeyboardFocusManager;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class TextFieldUtils {

	private TextFieldUtils() {
	}

	/** From now on, every text field selects all its text when it gains the focus. */
	public static void selectAllTextFieldOnFocusGained() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
				evt -> {
					if (evt.getNewValue() instanceof JTextField) {
						final JTextField textField = (JTextField) evt.getNewValue();
						// Later, so that a formatted field has reset its text first.
						SwingUtilities.invokeLater(textField::selectAll);
					}
				});
	}
}
