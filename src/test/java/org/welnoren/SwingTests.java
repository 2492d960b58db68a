package org.welnoren;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JDialog;

/** Finding the components and dialogs that the program shows. */
public final class SwingTests {

	private SwingTests() {
	}

	/** The first component below the container of that type which passes the test, or null. */
	public static <T> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && test.test(type.cast(component)))
				return type.cast(component);
			T found = component instanceof Container child ? find(child, type, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The dialog shown within 10 s, looked for from 0.1 s on. */
	public static JDialog waitForDialog() throws InterruptedException {
		for (int attempt = 0; attempt < 100; attempt++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog dialog && dialog.isShowing())
					return dialog;
		}
		throw new AssertionError("No dialog shown");
	}
}
