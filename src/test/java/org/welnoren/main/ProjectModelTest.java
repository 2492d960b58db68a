/*
 * Checks ProjectModel's save and open cycle, its modified and saveable flags, and how a map
 * reorders and removes its layers. The first two tests start from the default project and write
 * into a per-test temporary folder. The last test uses a map alone, made by the ModelFactory
 * installed once for the class.
 */
package org.welnoren.main;

import static org.junit.jupiter.api.Assertions.*;

import ca.ansir.swing.tristate.TriState;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.persistence.XMLPersistence;
import org.welnoren.model.Group;
import org.welnoren.model.Map;
import org.welnoren.model.ProjectFactory;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

class ProjectModelTest {

	@TempDir
	Path folder;

	@BeforeAll
	static void initialize() {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
	}

	@Test
	void savedProjectOpensWithItsMapsAndGroups() throws Exception {
		ProjectModel projectModel = new ProjectModel();
		projectModel.setDefaultProject();
		Map map = projectModel.getProject().getMap(0);
		Group group = ProjectFactory.getInstance().createGroup("G");
		map.addLayer(group);
		group.setSelected(TriState.UNSELECTED);
		// A second map named with accented letters checks that such names survive the XML file.
		projectModel.getProject().addMap(ProjectFactory.getInstance().createMap("Parcelle été"));
		File file = folder.resolve("project.xml").toFile();
		projectModel.exportProject(file);

		ProjectModel opened = new ProjectModel();
		// Opens without naming a file, so the test relies on exportProject having made project.xml
		// the recent project.
		opened.importRecentProject();
		assertEquals(projectModel.getProject(), opened.getProject());
		// Opening must keep the group's unselected tristate rather than reset it.
		assertEquals(TriState.UNSELECTED, ((Group) opened.getProject().getMap(0).iterator().next()).getSelected());
		// A project just opened starts unmodified.
		assertFalse(opened.isProjectModified());
		XMLPersistence persistence = new XMLPersistence();
		assertEquals(projectModel.getProject(), persistence.fromString(persistence.toString(projectModel.getProject())));
	}

	@Test
	void modifiedAndSaveableFollowEditsAndUndo() throws Exception {
		ProjectModel projectModel = new ProjectModel();
		projectModel.setDefaultProject();
		Map map = projectModel.getProject().getMap(0);
		map.setName("Renamed");
		assertTrue(projectModel.isProjectModified());
		// The project is modified but not saveable before any export. After the export below, an
		// edit makes it saveable.
		assertFalse(projectModel.isProjectSaveable());
		projectModel.exportProject(folder.resolve("flags.xml").toFile());
		assertFalse(projectModel.isProjectModified());
		map.addLayer(ProjectFactory.getInstance().createGroup("G"));
		assertTrue(projectModel.isProjectSaveable());
		// Removing the layer just added returns the project to its exported state, so both flags
		// clear again.
		map.removeLayer(map.iterator().next());
		assertFalse(projectModel.isProjectModified());
		assertFalse(projectModel.isProjectSaveable());
	}

	@Test
	void containerMovesAndRemovesLayers() {
		Map map = ProjectFactory.getInstance().createMap("M");
		Group a = ProjectFactory.getInstance().createGroup("A"), b = ProjectFactory.getInstance().createGroup("B"),
				c = ProjectFactory.getInstance().createGroup("C");
		map.addLayer(a);
		map.addLayer(b);
		map.addLayer(c);
		// Order a, b, c becomes a, c, b, and then down(a) gives c, a, b.
		map.up(c);
		map.down(a);
		assertEquals(1, map.indexOf(a));
		assertEquals(0, map.indexOf(c));
		// c is already first and b already last, so these two moves leave the order unchanged, as
		// the index of b shows.
		map.up(c);
		map.down(b);
		assertEquals(2, map.indexOf(b));
		map.removeLayer(a);
		assertEquals(2, map.size());
		assertEquals(-1, map.indexOf(a));
	}
}
