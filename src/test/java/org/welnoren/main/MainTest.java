package org.welnoren.main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;

class MainTest {

	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void startsTheMainWindowWithTheDefaultProject() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("r.port", String.valueOf(socket.getLocalPort()));
		}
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
			JTree tree = find(mainFrame.getContentPane(), JTree.class);
			assertEquals("Map", tree.getPathForRow(0).getLastPathComponent().toString());
			ContentManager contentManager = find(mainFrame.getContentPane(), MyDoggyToolWindowManager.class)
					.getContentManager();
			assertEquals(1, contentManager.getContentCount());
			assertEquals("Map", contentManager.getContent(0).getTitle());
		});
		assertEquals(List.of("File", "Maps", "Layers", "Process", "Options", "Help"), menus);
	}
}
