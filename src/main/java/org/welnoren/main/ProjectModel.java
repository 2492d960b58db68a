/*
 * Owns the current project and tracks whether it differs from a clone taken at the last set,
 * import or export. A listener on the project compares it with the clone after each property
 * change and updates the modified and saveable flags; only saveable fires a change event. The path
 * of the last imported or exported file is kept in user preferences and is used by
 * hasRecentProject and the no-argument exportProject.
 */
package org.welnoren.main;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.prefs.Preferences;

import org.welnoren.io.RelativeDirectory;
import org.welnoren.model.Map;
import org.welnoren.model.Project;
import org.welnoren.model.ProjectFactory;
import org.util.io.FileUtils;
import org.util.spring.BeanProvider;

public class ProjectModel extends Model {

	private Project project;

	private Project projectClone;

	private boolean projectModified;

	private boolean projectSaveable;

	private class ProjectChangeListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Modified means the project no longer equals the clone; saveable also needs a stored
			// file path, so an edited default project is modified but not saveable until it is
			// exported to a file.
			setProjectModified(!project.equals(projectClone));
			setProjectSaveable(hasRecentProjectFileName() && isProjectModified());
		}

	}

	private final ProjectChangeListener projectChangeListener = new ProjectChangeListener();

	public static final String PROPERTY_PROJECT = "project";
	public static final String PROPERTY_PROJECT_SAVEABLE = "projectSaveable";

	/**
	 * Preferences node derived from this class's package, so the recent project path persists for
	 * the user between runs.
	 */
	private static Preferences preferences = Preferences.userNodeForPackage(ProjectModel.class);
	private static String recentProjectKey = "recent.project";

	private static Project newDefaultProject() {
		Project project = ProjectFactory.getInstance().createProject();
		project.addMap(ProjectFactory.getInstance().createMap(Map.defaultNewMapName()));
		return project;
	}

	private void addProjectChangeListener() {
		project.addPropertyChangeListener(projectChangeListener);
	}

	private void cloneProject() {
		cloneProject(project);
	}

	private void cloneProject(Project project) {
		// Taking a new baseline clears both flags; resetting saveable fires an event if it was
		// true.
		projectClone = (Project) project.clone();
		setProjectModified(false);
		setProjectSaveable(false);
	}

	public void exportProject() throws Exception {
		// With no stored path, new File(null) throws NullPointerException, so this needs a recent
		// project file.
		exportProject(getRecentProjectFile());
	}

	public void exportProject(File file) throws Exception {
		RelativeDirectory relativeDirectory = BeanProvider.getBean("relativeDirectory",
				RelativeDirectory.class);
		// The relative directory is set to the file's folder before the XML export runs.
		relativeDirectory.setRelativeDirectory(FileUtils.getFullPathNoEndSeparatorFile(file));
		ProjectFactory.getInstance().getPersistenceFactory().createXMLPersistence().exportTo(project, file);
		setRecentProjectFile(file);
		// The exported state becomes the new baseline, so the project reads as unmodified right
		// after saving.
		cloneProject();
	}

	public Project getProject() {
		return project;
	}

	private File getRecentProjectFile() throws Exception {
		return new File(getRecentProjectFileName());
	}

	public String getRecentProjectFileName() {
		return preferences.get(recentProjectKey, null);
	}

	private boolean hasProject() {
		return project != null;
	}

	public boolean hasRecentProject() {
		return hasRecentProjectFileName();
	}

	protected boolean hasRecentProjectFileName() {
		return getRecentProjectFileName() != null;
	}

	public void importProject(File file) throws Exception {
		RelativeDirectory relativeDirectory = BeanProvider.getBean("relativeDirectory",
				RelativeDirectory.class);
		relativeDirectory.setRelativeDirectory(FileUtils.getFullPathNoEndSeparatorFile(file));
		// setProject runs before the path is stored, so an import that throws leaves the stored
		// recent path unchanged.
		setProject(ProjectFactory.getInstance().getPersistenceFactory().createXMLPersistence().importFrom(file));
		setRecentProjectFile(file);
	}

	public void importRecentProject() throws Exception {
		importProject(getRecentProjectFile());
	}

	public boolean isProjectModified() {
		return projectModified;
	}

	public boolean isProjectSaveable() {
		return projectSaveable;
	}

	private void removeProjectChangeListener() {
		if (hasProject()) {
			project.removePropertyChangeListener(projectChangeListener);
		}
	}

	private void resetRecentProjectFile() {
		preferences.remove(recentProjectKey);
	}

	public void setDefaultProject() {
		resetRecentProjectFile();
		setProject(newDefaultProject());
	}

	public void setProject(Project project) {
		// The listener is removed from the old project before anything else, so edits to it no
		// longer update the flags.
		removeProjectChangeListener();
		cloneProject(project);
		Object oldProject = this.project;
		this.project = project;
		// The final true makes the event compare old and new by identity, so setting an equal but
		// distinct project still notifies listeners such as ProjectCacheInvalider.
		firePropertyChange(PROPERTY_PROJECT, oldProject, project, true);
		addProjectChangeListener();
	}

	private void setProjectModified(boolean projectModified) {
		this.projectModified = projectModified;
	}

	private void setProjectSaveable(boolean projectSaveable) {
		boolean oldProjectSaveable = this.projectSaveable;
		this.projectSaveable = projectSaveable;
		firePropertyChange(PROPERTY_PROJECT_SAVEABLE, oldProjectSaveable, projectSaveable);
	}

	private void setRecentProjectFile(File file) {
		preferences.put(recentProjectKey, file.getAbsolutePath());
	}

}
