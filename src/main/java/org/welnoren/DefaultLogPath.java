package org.welnoren;

import java.io.File;

/**
 * The folder of the program's log files: the "log.path" system property, else .welnoren/log in
 * the user's home. It is created when missing.
 */
public class DefaultLogPath {

	public static String getLogPath() {
		File logPath = new File(System.getProperty("log.path",
				new File(new File(System.getProperty("user.home"), ".welnoren"), "log").getPath()));
		logPath.mkdirs();
		return logPath.getAbsolutePath();
	}
}
