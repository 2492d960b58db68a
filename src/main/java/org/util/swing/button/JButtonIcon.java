/*
 * Makes a compact icon-only button: action text hidden, no focus outline, one-pixel margins.
 */
package org.util.swing.button;

import java.awt.Insets;

import javax.swing.JButton;

/** Button showing only its action's icon. */
public class JButtonIcon extends JButton {

	private static final long serialVersionUID = 1L;

	public JButtonIcon() {
		setHideActionText(true);
		setFocusPainted(false);
		setMargin(new Insets(1, 1, 1, 1));
	}
}
