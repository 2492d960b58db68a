package org.welnoren.swing;

import javax.swing.Action;
import javax.swing.JMenu;

import org.util.i18n.Translatable;
import org.util.i18n.TranslatableUtils;

/**
 * Style submenu: import, export, then the kinds of style. Its label and enabled state come from
 * the style action.
 */
public class JMenuStyle extends JMenu implements Translatable {

	public void setStyleActions(StyleActions styleActions) {
		removeAll();
		setAction(styleActions.getStyleAction());
		add(styleActions.getImportStyleAction());
		add(styleActions.getExportStyleAction());
		addSeparator();
		for (Action action : new Action[] { styleActions.getDefaultStyleAction(), styleActions.getGeometryStyleAction(),
				styleActions.getBrewerStyleAction(), styleActions.getBrewerStyleAction2(),
				styleActions.getRasterStyleAction() }) {
			add(action);
		}
	}

	@Override
	public void translate() {
		TranslatableUtils.translateMenu(this);
	}
}
