/*
 * Checks that UpdateUtils.getUpdate returns an update only when the advertised version is newer
 * than the running one, reading the version and URL from a properties file named by the
 * "welnoren.update.url" system property.
 */
package org.welnoren.swing.jupar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpdateUtilsTest {

	@TempDir
	Path folder;

	private boolean isUpdate(String version) throws Exception {
		// Each version gets its own file, and the property is pointed at it before getUpdate runs.
		Path file = Files.writeString(folder.resolve(version), "version=" + version + "\nurl=http://localhost/\n");
		System.setProperty("welnoren.update.url", file.toUri().toString());
		return UpdateUtils.getUpdate() != null;
	}

	@Test
	void onlyANewerVersionIsAnUpdate() throws Exception {
		// Putting 1 in front of the current version makes its first number larger, so that version
		// counts as newer.
		assertTrue(isUpdate("1" + UpdateUtils.getWelnoRenVersion()));
		assertFalse(isUpdate("0.99.99"));
	}
}
