package org.util.i18n;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public final class TranslatableUtils {

	private TranslatableUtils() {
	}

	/** Translates the item's action and the item itself, each when it is {@link Translatable}. */
	public static void translateMenuItem(JMenuItem menuItem) {
		if (menuItem == null) {
			return;
		}
		translateAction(menuItem.getAction());
		if (menuItem instanceof Translatable) {
			((Translatable) menuItem).translate();
		}
	}

	/** Translates the menu's action and each of its items. */
	public static void translateMenu(JMenu menu) {
		translateAction(menu.getAction());
		for (int index = 0; index < menu.getItemCount(); index++) {
			translateMenuItem(menu.getItem(index));
		}
	}

	public static void translateAction(Action action) {
		if (action instanceof Translatable) {
			((Translatable) action).translate();
		}
	}
}
