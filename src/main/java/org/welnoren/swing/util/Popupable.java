package org.welnoren.swing.util;

import javax.swing.JPopupMenu;

/**
 * A tree element with a popup menu.
 */
public interface Popupable {

	JPopupMenu getPopupMenu();
}
