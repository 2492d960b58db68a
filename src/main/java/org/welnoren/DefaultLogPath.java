package org.welnoren;

import java.io.File;

/** The log folder, made when missing: the "log.path" system property, else ~/.welnoren/log. */
public class DefaultLogPath {

	public static String getLogPath() {
		File logPath = new File(System.getProperty("log.path",
				new File(new File(System.getProperty("user.home"), ".welnoren"), "log").getPath()));
		logPath.mkdirs();
		return logPath.getAbsolutePath();
	}
}
