package org.welnoren.model.persistence;

import java.io.File;

import org.welnoren.model.Project;

/**
 * Writes and reads a whole project.
 */
public interface Persistence {

	void exportTo(Project project, File file) throws Exception;

	Project importFrom(File file) throws Exception;
}
