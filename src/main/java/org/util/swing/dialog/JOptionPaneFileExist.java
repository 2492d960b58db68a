/*
 * Asks in a modal Yes/No warning dialog whether an existing file may be overwritten, naming the
 * file through a localized pattern.
 */
package org.util.swing.dialog;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import org.util.swing.UtilResources;

public final class JOptionPaneFileExist {

	private JOptionPaneFileExist() {
	}

	/** Asks whether the existing file may be replaced; true for Yes. */
	public static boolean replaceFile(Component parent, File file) {
		// Closing the dialog counts as No, since only YES_OPTION gives true.
		return JOptionPane.showConfirmDialog(parent,
				String.format(UtilResources.getUtilString("FileExist.pattern"), file.getName()),
				UtilResources.getUtilString("FileExist.title"), JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
	}
}
