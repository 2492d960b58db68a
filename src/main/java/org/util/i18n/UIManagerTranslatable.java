package org.util.i18n;

import java.util.Locale;

import javax.swing.JComponent;

/**
 * Gives new Swing components the current default locale, so that JOptionPane and JFileChooser
 * show the look and feel's own texts in that language.
 */
public class UIManagerTranslatable implements Translatable {

	@Override
	public void translate() {
		JComponent.setDefaultLocale(Locale.getDefault());
	}
}
