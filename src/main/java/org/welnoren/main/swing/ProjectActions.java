/*
 * Supplies the project-level Swing actions (new, open, save, save as and close) as lazily built,
 * shared instances, and binds the enabled state of the save action to the projectSaveable property
 * of the project model. Close is the gate for the others: new and open first ask it to run and
 * only go on when it reports success. A successful close may involve a prompt to save a modified
 * project and a run of save or save as. The PerformableAction variants return whether they
 * completed, so one action can chain on another. Open and save-as do their I/O inside
 * approveSelection of a JFileChooser subclass, so a failure keeps the dialog open.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectCacheInvalider;
import org.welnoren.main.ProjectModel;
import org.welnoren.swing.DataDirectoryUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.i18n.Translatable;
import org.util.io.FileNameUtils;
import org.util.io.FileNameValidator;
import org.util.io.current.CurrentPathFactory;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.action.AbstractPerformableAction;
import org.util.swing.action.PerformableAction;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.dialog.JOptionPaneFileExist;
import org.util.swing.filechooser.FileChooserUtils;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;
import org.util.swing.icon.IconUtils;
import org.util.swing.io.FileNameValidatorUtils;

public class ProjectActions {

	private class CloseProjectAction extends AbstractPerformableAction
			implements PerformableAction {

		@Override
		public boolean isActionPerformed(ActionEvent e) {
			if (projectModel.isProjectModified()) {
				// The prompt appends the recent file name only when the project can be saved in
				// place, for example SaveProject.text followed by a space and the file name.
				int option = JOptionPane
						.showConfirmDialog(SwingUtilities
								.getWindowAncestor(e.getSource()),
								WelnorenLocale
										.getWelnorenString("SaveProject.text")
										+ (projectModel.isProjectSaveable() ? " "
												+ projectModel
														.getRecentProjectFileName()
												: ""), null,
								JOptionPane.YES_NO_CANCEL_OPTION);
				switch (option) {
				case JOptionPane.YES_OPTION:
					// A project with a known file is saved there; otherwise save-as asks for a
					// file. The close only happens if that save completed, so cancelling the save
					// dialog keeps the project open.
					boolean projectSaved = projectModel.isProjectSaveable() ? getSaveProjectAction()
							.isActionPerformed(e) : getSaveProjectAsAction()
							.isActionPerformed(e);
					if (projectSaved)
						closeProject();
					return projectSaved;
				case JOptionPane.NO_OPTION:
					closeProject();
					return true;
				case JOptionPane.CANCEL_OPTION:
					return false;
				// Dismissing the dialog counts as cancel.
				case JOptionPane.CLOSED_OPTION:
					return false;
				// Any other result falls through to the close below.
				default:
					break;
				}
			}
			closeProject();
			return true;
		}

		private void closeProject() {
			// Closing a project here consists of invalidating the project cache.
			ProjectCacheInvalider.invalidateProjectCache();
		}

	}

	private class NewProjectAction extends AbstractAction implements Translatable {

		public NewProjectAction() {
			super("",
					IconUtils
							.getIconResource("org/util/resources/icons/16x16/filenew.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A new default project is set only after the current one was closed, so an aborted
			// close leaves the current project in place.
			if (getCloseProjectAction().isActionPerformed(e))
				projectModel.setDefaultProject();
		}

		@Override
		public void translate() {
			putValue(NAME, WelnorenLocale
					.getWelnorenString("NewProject.text"));
		}

	}

	private class OpenProjectAction extends AbstractAction implements Translatable {

		public OpenProjectAction() {
			super("",
					IconUtils
							.getIconResource("org/util/resources/icons/16x16/fileopen.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Nothing is opened unless the current project was closed first.
			if (getCloseProjectAction().isActionPerformed(e)) {
				JFileChooser fileChooser = new JFileChooser(CurrentPathFactory
						.getCurrentPath().getPath()) {

					@Override
					public void approveSelection() {
						try {
							WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
							File file = getSelectedFile();
							// The chosen file's location becomes the current path for later
							// choosers, and because this runs before the import it is kept even if
							// the import fails.
							CurrentPathFactory.getCurrentPath().setPath(file);
							LOGGER.info("Opening project '{}'", file);
							projectModel.importProject(file);
						} catch (Exception e) {
							LOGGER.error("Error opening project", e);
							// The message is the localized pattern filled with the selected file,
							// then a newline, then the root cause message of the exception.
							String exceptionMessage = String.format(
									"%s\n%s",
									String.format(
											WelnorenLocale
													.getWelnorenString("ErrorOpeningProject.pattern"),
											getSelectedFile()),
									ExceptionUtils.getRootCauseMessage(e));
							JOptionPaneException.showExceptionDialog(this, e,
									exceptionMessage);
							return;
						} finally {
							// The wait cursor is restored on both success and failure.
							WindowUtilities.setCursor(this, Cursor.DEFAULT_CURSOR);
						}
						super.approveSelection();
					}
				};
				fileChooser
						.setFileFilter(new DefaultExtensionFileFilter(
								WelnorenLocale
										.getWelnorenString("ProjectFile.text"),
								"xml"));
				DataDirectoryUtils
						.installDataDirectoryInFileChooser(fileChooser);
				fileChooser.showOpenDialog(SwingUtilities
						.getWindowAncestor(e.getSource()));
			}
		}

		@Override
		public void translate() {
			putValue(NAME, WelnorenLocale
					.getWelnorenString("OpenProject.text"));
		}

	}

	private class SaveProjectAction extends AbstractPerformableAction implements
			PerformableAction, Translatable {

		public SaveProjectAction() {
			super(
					"",
					IconUtils
							.getIconResource("org/util/resources/icons/16x16/filesave.png"));
			// Binds Ctrl+S as the accelerator for this action.
			putValue(ACCELERATOR_KEY,
					KeyStroke.getKeyStroke(KeyEvent.VK_S,
							InputEvent.CTRL_DOWN_MASK));
			translate();
		}

		@Override
		public boolean isActionPerformed(ActionEvent e) {
			try {
				// Saves to the project's current file. Any exception is shown in a dialog and
				// reported as not performed, which also stops a pending close.
				projectModel.exportProject();
			} catch (Exception ex) {
				JOptionPaneException.showExceptionDialog((Component) e
						.getSource(), ex);
				return false;
			}
			return true;
		}

		@Override
		public void translate() {
			putValue(NAME, WelnorenLocale
					.getWelnorenString("Save.text"));
		}

	}

	private class SaveProjectAsAction extends AbstractPerformableAction implements
			PerformableAction, Translatable {

		public SaveProjectAsAction() {
			super(
					"",
					IconUtils
							.getIconResource("org/util/resources/icons/16x16/filesaveas.png"));
			translate();
		}

		@Override
		public boolean isActionPerformed(ActionEvent e) {
			// The result is true only when the chooser closes with approve, and that happens only
			// after the export in approveSelection succeeded.
			JFileChooser fileChooser = new JFileChooser(CurrentPathFactory.getCurrentPath()
					.getPath()) {

				@Override
				public void approveSelection() {

					// getSelectedFile is overridden below to add the xml extension, so the name is
					// checked and written with that extension.
					File file = getSelectedFile();
					CurrentPathFactory.getCurrentPath().setPath(file);
					// Each failed check returns without approving and keeps the dialog open:
					// either the name is invalid, or the file exists and the user chose not to
					// replace it.
					if (!FileNameValidatorUtils.validateFileName(this, file,
							new FileNameValidator()))
						return;
					if (file.isFile()) {
						if (!JOptionPaneFileExist.replaceFile(this, file))
							return;
					}
					try {
						projectModel.exportProject(file);
					} catch (Exception e) {
						JOptionPaneException.showExceptionDialog(this, e);
						return;
					}
					super.approveSelection();
				}

				@Override
				public File getSelectedFile() {
					// Every read of the selected file goes through
					// FileNameUtils.addExtensionToFile with xml, so validation, the overwrite
					// check and the export all see the same file.
					return FileNameUtils.addExtensionToFile(
							super.getSelectedFile(), "xml");
				}

			};
			fileChooser
					.setFileFilter(new DefaultExtensionFileFilter(
							WelnorenLocale
									.getWelnorenString("ProjectFile.text"),
							"xml"));
			// Only the xml project filter is offered.
			fileChooser.setAcceptAllFileFilterUsed(false);
			FileChooserUtils.installFileNameFormatterInFileChooser(fileChooser);
			DataDirectoryUtils.installDataDirectoryInFileChooser(fileChooser);
			return fileChooser.showSaveDialog(SwingUtilities
					.getWindowAncestor(e.getSource())) == JFileChooser.APPROVE_OPTION;
		}

		@Override
		public void translate() {
			putValue(NAME, WelnorenLocale
					.getWelnorenString("SaveAs.text")
					+ "...");
		}

	}

	private static final Logger LOGGER = LoggerFactory
			.getLogger(ProjectActions.class);

	private final ProjectModel projectModel;

	private Action newProjectAction;

	private Action openProjectAction;

	private PerformableAction saveProjectAction;

	private PerformableAction saveProjectAsAction;

	private PerformableAction closeProjectAction;

	public ProjectActions(ProjectModel projectModel) {
		super();
		this.projectModel = projectModel;
		BeanAdapter<ProjectModel> projectModelAdapter = new BeanAdapter<ProjectModel>(
				projectModel, true);
		// connectAndUpdate copies projectSaveable into the enabled property of the save action now
		// and on each change. The true flag given to the BeanAdapter is what makes those changes
		// observed.
		PropertyConnector.connectAndUpdate(projectModelAdapter
				.getValueModel("projectSaveable"), getSaveProjectAction(),
				"enabled");
	}

	/**
	 * Each action is built on first request and the same instance is returned afterwards, so
	 * close, new and open all share one close action.
	 */
	public PerformableAction getCloseProjectAction() {
		if (closeProjectAction == null) {
			closeProjectAction = new CloseProjectAction();
		}
		return closeProjectAction;
	}

	public Action getNewProjectAction() {
		if (newProjectAction == null) {
			newProjectAction = new NewProjectAction();
		}
		return newProjectAction;
	}

	public Action getOpenProjectAction() {
		if (openProjectAction == null) {
			openProjectAction = new OpenProjectAction();
		}
		return openProjectAction;
	}

	public PerformableAction getSaveProjectAction() {
		if (saveProjectAction == null) {
			saveProjectAction = new SaveProjectAction();
		}
		return saveProjectAction;
	}

	public PerformableAction getSaveProjectAsAction() {
		if (saveProjectAsAction == null) {
			saveProjectAsAction = new SaveProjectAsAction();
		}
		return saveProjectAsAction;
	}

}
