package org.util.io.current;

import java.io.File;
import java.util.prefs.Preferences;

/**
 * The folder file choosers open in, kept in the user preferences so that the next start opens
 * there too; the user's home folder at first.
 */
public class CurrentPath {

	private static final String KEY = "currentPath";

	private final Preferences preferences = Preferences.userNodeForPackage(CurrentPath.class);

	/** The stored folder, or the user's home folder when it no longer exists. */
	public String getPath() {
		String path = preferences.get(KEY, null);
		return path != null && new File(path).isDirectory() ? path : System.getProperty("user.home");
	}

	/** Stores the folder itself, or the folder of a file; ignores null. */
	public void setPath(File file) {
		if (file == null) {
			return;
		}
		File folder = file.isDirectory() ? file.getAbsoluteFile() : file.getAbsoluteFile().getParentFile();
		if (folder != null) {
			preferences.put(KEY, folder.getPath());
		}
	}
}
