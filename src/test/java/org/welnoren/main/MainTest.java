package org.welnoren.main;

import static org.junit.jupiter.api.Assertions.*;
import static org.welnoren.SwingTests.find;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.welnoren.r.model2.RTests;

class MainTest {

	@Test
	void startsTheMainWindowWithTheDefaultProject() throws Exception {
		System.setProperty("r.port", String.valueOf(RTests.freePort()));
		Class.forName(Main.class.getName());
		new ProjectModel().setDefaultProject();
		Main.main(new String[0]);
		JFrame frame = null;
		for (int wait = 0; frame == null && wait < 100; wait++) {
			Thread.sleep(100);
			for (Frame shown : Frame.getFrames()) {
				frame = shown.isShowing() && "WelnoRen".equals(shown.getTitle()) ? (JFrame) shown : frame;
			}
		}
		JFrame mainFrame = frame;
		List<String> menus = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar menuBar = mainFrame.getJMenuBar();
			for (int index = 0; index < menuBar.getMenuCount(); index++) {
				menus.add(menuBar.getMenu(index).getText());
			}
			JTree tree = find(mainFrame.getContentPane(), JTree.class, any -> true);
			assertEquals("Map", tree.getPathForRow(0).getLastPathComponent().toString());
			ContentManager contentManager = find(mainFrame.getContentPane(), MyDoggyToolWindowManager.class, any -> true)
					.getContentManager();
			assertEquals(1, contentManager.getContentCount());
			assertEquals("Map", contentManager.getContent(0).getTitle());
		});
		assertEquals(List.of("File", "Maps", "Layers", "Process", "Options", "Help"), menus);
	}
}
