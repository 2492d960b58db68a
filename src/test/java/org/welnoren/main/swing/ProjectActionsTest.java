/*
 * Checks the three answers to the save question when a modified project is closed. Cancel keeps it
 * open, No closes without saving, and Yes saves then closes.
 */
package org.welnoren.main.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.SwingTests;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.model.ProjectFactory;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

class ProjectActionsTest {

	@TempDir
	Path folder;

	@BeforeAll
	static void initialize() {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
	}

	/** Closes a modified, saveable project, giving the answer to the save question. */
	private boolean close(ProjectModel projectModel, File file, int answer) throws Exception {
		// Each call restarts from the default project and exports it, so before the answer the
		// file holds the default map name.
		projectModel.setDefaultProject();
		projectModel.exportProject(file);
		projectModel.getProject().getMap(0).setName("Changed");
		ProjectActions projectActions = new ProjectActions(projectModel);
		// Runs on another thread because the question is a modal dialog that blocks the action
		// until it is answered.
		CompletableFuture<Boolean> closed = CompletableFuture.supplyAsync(() -> projectActions
				.getCloseProjectAction().isActionPerformed(new ActionEvent(new JPanel(), 0, "close")));
		((JOptionPane) SwingTests.waitForDialog().getContentPane().getComponent(0)).setValue(answer);
		return closed.get();
	}

	private String savedMapName(File file) throws Exception {
		return ProjectFactory.getInstance().getPersistenceFactory().createXMLPersistence().importFrom(file).getMap(0)
				.getName();
	}

	@Test
	void closeQuestionBranches() throws Exception {
		ProjectModel projectModel = new ProjectModel();
		File file = folder.resolve("close.xml").toFile();
		assertFalse(close(projectModel, file, JOptionPane.CANCEL_OPTION));
		assertTrue(close(projectModel, file, JOptionPane.NO_OPTION));
		// No must leave the file as exported, without the changed name.
		assertNotEquals("Changed", savedMapName(file));
		assertTrue(close(projectModel, file, JOptionPane.YES_OPTION));
		assertEquals("Changed", savedMapName(file));
	}
}
