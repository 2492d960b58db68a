package org.util.i18n;

import java.util.Locale;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Sets the Swing texts of JOptionPane and JFileChooser to the look and feel's own localized texts
 * for {@link Locale#getDefault()}.
 */
public class UIManagerTranslatable implements Translatable {

	private static final String[] KEYS = { "OptionPane.okButtonText", "OptionPane.cancelButtonText",
			"OptionPane.yesButtonText", "OptionPane.noButtonText", "OptionPane.titleText",
			"OptionPane.inputDialogTitle", "OptionPane.messageDialogTitle", "FileChooser.openButtonText",
			"FileChooser.saveButtonText", "FileChooser.cancelButtonText", "FileChooser.updateButtonText",
			"FileChooser.helpButtonText", "FileChooser.directoryOpenButtonText",
			"FileChooser.openButtonToolTipText", "FileChooser.saveButtonToolTipText",
			"FileChooser.cancelButtonToolTipText", "FileChooser.directoryOpenButtonToolTipText",
			"FileChooser.openDialogTitleText", "FileChooser.saveDialogTitleText",
			"FileChooser.lookInLabelText", "FileChooser.saveInLabelText", "FileChooser.fileNameLabelText",
			"FileChooser.folderNameLabelText", "FileChooser.filesOfTypeLabelText",
			"FileChooser.acceptAllFileFilterText", "FileChooser.upFolderToolTipText",
			"FileChooser.homeFolderToolTipText", "FileChooser.newFolderToolTipText",
			"FileChooser.listViewButtonToolTipText", "FileChooser.detailsViewButtonToolTipText",
			"FileChooser.newFolderErrorText", "FileChooser.fileNameHeaderText",
			"FileChooser.fileSizeHeaderText", "FileChooser.fileTypeHeaderText",
			"FileChooser.fileDateHeaderText", "FileChooser.fileAttrHeaderText" };

	@Override
	public void translate() {
		Locale locale = Locale.getDefault();
		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeelDefaults();
		for (String key : KEYS) {
			String text = lookAndFeelDefaults.getString(key, locale);
			if (text != null) {
				UIManager.put(key, text);
			}
		}
	}
}
