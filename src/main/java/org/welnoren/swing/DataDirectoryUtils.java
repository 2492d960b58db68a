package org.welnoren.swing;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

import org.welnoren.i18n.WelnorenLocale;

/**
 * The program's data folder: "data" in the working directory.
 */
public class DataDirectoryUtils {

	public static File getDataDirectory() {
		return new File(System.getProperty("user.dir"), "data");
	}

	/**
	 * When the data folder exists, gives the chooser a button that opens it.
	 */
	public static void installDataDirectoryInFileChooser(final JFileChooser fileChooser) {
		final File dataDirectory = getDataDirectory();
		if (dataDirectory.isDirectory()) {
			JButton button = new JButton(WelnorenLocale.getWelnorenString("DataDirectory.text"));
			button.addActionListener(e -> fileChooser.setCurrentDirectory(dataDirectory));
			fileChooser.setAccessory(button);
		}
	}
}
