/*
 * Checks that choosing a language in the options menu retranslates registered components and
 * stores the choice. A file menu holding the new-project action is registered with the locale
 * singleton. The adapter's locale model is bound to the singleton's "locale" property. Then the
 * second and first language items are clicked.
 */
package org.welnoren.swing.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.*;

import org.junit.jupiter.api.Test;
import org.util.jgoodies.binding.beans.PropertySender;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.options.DefaultOptionsAdapter;
import org.welnoren.main.swing.*;
import org.welnoren.options.DefaultOptions;

class JMenuOptionsTest {

	@Test
	void frenchRetranslatesAndIsKept() {
		JMenuFile menuFile = new JMenuFile();
		Action action = new ProjectActions(new ProjectModel()).getNewProjectAction();
		menuFile.getItem(0).setAction(action);
		WelnorenLocale.getWelnorenLocaleInstance().addTranslatable(menuFile);
		OptionsAdapter adapter = new DefaultOptionsAdapter(new DefaultOptions(), new OptionActions(null));
		PropertySender.connect(adapter.getLocaleModel(), WelnorenLocale.getWelnorenLocaleInstance(), "locale");
		JMenuOptions menuOptions = new JMenuOptions();
		menuOptions.bindOptionsAdapter(adapter);
		JMenu language = (JMenu) menuOptions.getItem(0);
		language.getItem(1).doClick();
		assertEquals("Fichier", menuFile.getText());
		assertEquals("Nouveau projet", action.getValue(Action.NAME));
		// A fresh DefaultOptions also reads French, so the choice is stored beyond this adapter.
		assertEquals("fr", new DefaultOptions().getLocale().getLanguage());
		// Switching back restores English in the shared locale singleton.
		language.getItem(0).doClick();
		assertEquals("File", menuFile.getText());
	}
}
