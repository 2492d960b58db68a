package org.util.swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public final class SwingUtilities {

	private SwingUtilities() {
	}

	/** Makes the default button follow the focus, so Enter presses the focused button. */
	public static void configureButtonFocus() {
		UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
	}

	/**
	 * The window of an event source: a component's window, following a popup menu's invoker (menu
	 * items); null for null or a non-component.
	 */
	public static Window getWindowAncestor(Object eventSource) {
		Object component = eventSource;
		while (component instanceof Component && !(component instanceof Window)) {
			component = component instanceof JPopupMenu ? ((JPopupMenu) component).getInvoker()
					: ((Component) component).getParent();
		}
		return component instanceof Window ? (Window) component : null;
	}
}
