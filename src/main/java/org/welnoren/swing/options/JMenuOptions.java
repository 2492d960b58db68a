/*
 * Builds the Options menu: a language submenu with one radio item per locale in
 * DefaultOptions.LOCALES, and an R item driven by the adapter's action. Each radio item writes its
 * locale into the adapter's locale model and also listens to that model, so a locale set elsewhere
 * moves the selection too. Each bind call adds the items again, so bind once.
 */
package org.welnoren.swing.options;

import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.apache.commons.lang3.StringUtils;
import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.options.DefaultOptions;

/** Options menu: the language (each named in its own language) and R. */
public class JMenuOptions extends JMenu implements Translatable {

	private final JMenu menuLanguage = new JMenu();
	private final JMenuItem menuItemR = new JMenuItem();

	public JMenuOptions() {
		add(menuLanguage);
		add(menuItemR);
		translate();
	}

	public void bindOptionsAdapter(final OptionsAdapter optionsAdapter) {
		ButtonGroup buttonGroup = new ButtonGroup();
		for (final Locale locale : DefaultOptions.LOCALES) {
			final JRadioButtonMenuItem menuItemLocale = new JRadioButtonMenuItem(
					StringUtils.capitalize(locale.getDisplayLanguage(locale)));
			menuItemLocale.setSelected(locale.equals(optionsAdapter.getLocaleModel().getValue()));
			menuItemLocale.addActionListener(e -> optionsAdapter.getLocaleModel().setValue(locale));
			// Keeps each item's selected state in step with the locale model when the locale is
			// changed from outside this menu.
			optionsAdapter.getLocaleModel().addValueChangeListener(
					evt -> menuItemLocale.setSelected(locale.equals(evt.getNewValue())));
			buttonGroup.add(menuItemLocale);
			menuLanguage.add(menuItemLocale);
		}
		// setAction makes the item take its text and behaviour from the adapter's R action.
		menuItemR.setAction(optionsAdapter.getRAction());
	}

	@Override
	public void translate() {
		setText(WelnorenLocale.getWelnorenString("Options.text"));
		menuLanguage.setText(WelnorenLocale.getWelnorenString("Language.text"));
		TranslatableUtils.translateMenuItem(menuItemR);
	}
}
