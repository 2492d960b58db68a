/*
 * Checks a remote properties descriptor for a newer release and offers to open its download page.
 * Both public entry points call check, which differs only in quiet: at startup nothing is shown
 * unless an update is found, and failures are only logged. The descriptor's location comes from a
 * system property, and no network access happens when it is unset.
 */
package org.welnoren.swing.jupar;

import com.github.zafarkhaja.semver.Version;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.slf4j.LoggerFactory;
import org.util.swing.action.PerformableAction;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;

/** Checks the update descriptor (properties "version" and "url") at the "welnoren.update.url" setting. */
public class UpdateUtils {

	private static final String URL_KEY = "welnoren.update.url";

	/** The version of the build, filtered into version.properties. */
	public static String getWelnoRenVersion() {
		return ResourceBundle.getBundle("org.welnoren.swing.jupar.version").getString("version");
	}

	public static void checkWelnoRenUpdate(Component parent, PerformableAction closeProjectAction,
			Map<String, String> environment) {
		check(parent, closeProjectAction, false);
	}

	public static void checkWelnoRenUpdateAtStartup(Component parent, PerformableAction closeProjectAction,
			Map<String, String> environment) {
		check(parent, closeProjectAction, true);
	}

	/** The descriptor when its version is newer than the program's, else null. */
	static Properties getUpdate() throws IOException {
		Properties update = new Properties();
		try (InputStream in = URI.create(System.getProperty(URL_KEY)).toURL().openStream()) {
			update.load(in);
		}
		// Both versions are parsed as semantic versions; an equal or older descriptor version
		// gives null, the same as no update, while a descriptor without a version fails the parse
		// and reaches check's failure branch.
		return Version.parse(update.getProperty("version", ""), false).isHigherThan(Version.parse(getWelnoRenVersion(), false))
				? update : null;
	}

	private static void check(Component parent, PerformableAction closeProjectAction, boolean quiet) {
		try {
			Properties update = System.getProperty(URL_KEY) == null ? null : getUpdate();
			if (update == null) {
				if (!quiet) {
					show(parent, String.format(text(System.getProperty(URL_KEY) == null ? "NoUpdateSource.text"
							: "NoUpdate.text"), getWelnoRenVersion()));
				}
			} else if (JOptionPane.showConfirmDialog(parent,
					String.format(text("Update.text"), update.getProperty("version")), "WelnoRen",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION
					&& closeProjectAction.isActionPerformed(new ActionEvent(parent, ActionEvent.ACTION_PERFORMED, null))) {
				// Reached only when the user answered yes and the project-closing action reported
				// it was performed; the && means the close is never tried after a no.
				String url = update.getProperty("url");
				try {
					Desktop.getDesktop().browse(URI.create(url));
				} catch (Exception e) {
					// When the desktop cannot browse, the URL is shown instead so it can be opened
					// by hand.
					show(parent, String.format(text("Download.text"), url));
				}
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(UpdateUtils.class).warn("Update check failed", e);
			if (!quiet) {
				JOptionPaneException.showExceptionDialog(parent, e);
			}
		}
	}

	private static String text(String key) {
		return WelnorenLocale.getWelnorenString(key);
	}

	private static void show(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "WelnoRen", JOptionPane.INFORMATION_MESSAGE);
	}
}
