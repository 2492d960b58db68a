/*
 * Builds the help menu with two items split by a separator; the constructor translates the texts
 * at once, and bindHelpAdapter later gives the items their actions from the adapter, so the menu
 * can be built before the adapter exists.
 */
package org.welnoren.swing.help;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;
import org.welnoren.i18n.WelnorenLocale;

/** Help menu: check for update and about. */
public class JMenuHelp extends JMenu implements Translatable {

	private final JMenuItem menuItemCheckUpdate = new JMenuItem();
	private final JMenuItem menuItemAbout = new JMenuItem();

	public JMenuHelp() {
		add(menuItemCheckUpdate);
		addSeparator();
		add(menuItemAbout);
		translate();
	}

	public void bindHelpAdapter(DefaultHelpAdapter helpAdapter) {
		menuItemCheckUpdate.setAction(helpAdapter.getCheckUpdateAction());
		menuItemAbout.setAction(helpAdapter.getAboutAction());
	}

	@Override
	public void translate() {
		setText(WelnorenLocale.getWelnorenString("Help.text"));
		TranslatableUtils.translateMenuItem(menuItemCheckUpdate);
		TranslatableUtils.translateMenuItem(menuItemAbout);
	}
}
