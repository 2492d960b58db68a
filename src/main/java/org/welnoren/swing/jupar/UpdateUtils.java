package org.welnoren.swing.jupar;

import java.awt.Component;
import java.util.Map;

import org.util.swing.action.PerformableAction;

/**
 * Checks the update descriptor at the "welnoren.update.url" setting.
 */
public class UpdateUtils {

	public static String getWelnoRenVersion() {
		String version = UpdateUtils.class.getPackage().getImplementationVersion();
		return version != null ? version : "1.0.0";
	}

	public static void checkWelnoRenUpdate(Component parent, PerformableAction closeProjectAction,
			Map<String, String> environment) {
		throw new UnsupportedOperationException("Help > Check for update");
	}

	public static void checkWelnoRenUpdateAtStartup(Component parent, PerformableAction closeProjectAction,
			Map<String, String> environment) {
		throw new UnsupportedOperationException("Update check at start-up");
	}
}
