/*
 * Starts the whole application and drives its Swing window from the test thread. It finds the main
 * frame and checks the menus, the project tree and the map tabs. It then adds two maps, checks
 * that selecting a tab selects that map in the tree, asks to exit and cancels. Components are
 * touched on the event thread through SwingUtilities, while the test thread waits by polling with
 * sleeps.
 */
package org.welnoren.main;

import static org.junit.jupiter.api.Assertions.*;
import static org.welnoren.SwingTests.find;
import static org.welnoren.SwingTests.waitForDialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.noos.xing.mydoggy.ContentManager;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.util.spring.BeanProvider;
import org.welnoren.r.model2.RTests;
import org.welnoren.r2.RWelnoRen;

class MainTest {

	@Test
	void startsTheMainWindowWithTheDefaultProject() throws Exception {
		// The R port must be set before Main is loaded and started, and the port chosen was free
		// when asked.
		System.setProperty("r.port", String.valueOf(RTests.freePort()));
		// Loads and initialises Main after the property is set and before the default project is
		// chosen.
		Class.forName(Main.class.getName());
		new ProjectModel().setDefaultProject();
		Main.main(new String[0]);
		JFrame frame = null;
		// Polls up to 100 times every 100 ms, about ten seconds, for a showing frame titled
		// WelnoRen. If none appears, mainFrame stays null and the next step fails.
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
			// Row 0 of the tree is the default project's single map, which is also the only tab.
			assertEquals("Map", tree.getPathForRow(0).getLastPathComponent().toString());
			ContentManager contentManager = find(mainFrame.getContentPane(), MyDoggyToolWindowManager.class, any -> true)
					.getContentManager();
			assertEquals(1, contentManager.getContentCount());
			assertEquals("Map", contentManager.getContent(0).getTitle());
		});
		assertEquals(List.of("File", "Maps", "Layers", "Process", "Options", "Help"), menus);

		// Three maps, the tree on the first: choosing the third map's tab selects it in the tree.
		JTree tree = find(mainFrame.getContentPane(), JTree.class, any -> true);
		SwingUtilities.invokeAndWait(() -> {
			item(mainFrame, "New map").doClick();
			item(mainFrame, "New map").doClick();
		});
		// Tree selection goes back to the first map, so the next step shows the tab changing it.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
		SwingUtilities.invokeAndWait(() -> find(mainFrame.getContentPane(), MyDoggyToolWindowManager.class, any -> true)
				.getContentManager().getContent(2).setSelected(true));
		SwingUtilities.invokeAndWait(() -> assertEquals("Map (3)", tree.getSelectionPath().getLastPathComponent().toString()));

		// Exit, then Cancel on the modified project: the program goes on with R running.
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		// Waits up to 60 seconds for R to answer before exiting. The final check then shows that
		// cancelling leaves R running, not that R never started.
		for (int wait = 0; wait < 600 && !running(rWelnoRen); wait++)
			Thread.sleep(100);
		// invokeLater rather than invokeAndWait: the click opens a modal question that blocks
		// until answered, so the test thread must stay free to find and answer it.
		SwingUtilities.invokeLater(() -> item(mainFrame, "Exit").doClick());
		JDialog dialog = waitForDialog();
		SwingUtilities.invokeAndWait(() -> find(dialog.getContentPane(), JButton.class,
				button -> UIManager.getString("OptionPane.cancelButtonText").equals(button.getText())).doClick());
		assertTrue(running(rWelnoRen));
	}

	/**
	 * Searches only the direct items of each top-level menu. A missing item fails the test with
	 * its text as the message.
	 */
	private static JMenuItem item(JFrame frame, String text) {
		for (int index = 0; index < frame.getJMenuBar().getMenuCount(); index++)
			for (Component item : frame.getJMenuBar().getMenu(index).getMenuComponents())
				if (item instanceof JMenuItem menuItem && text.equals(menuItem.getText()))
					return menuItem;
		throw new AssertionError(text);
	}

	/**
	 * R counts as running when evaluating 1 returns the integer 1. Any exception means false.
	 */
	private static boolean running(RWelnoRen rWelnoRen) {
		try {
			return rWelnoRen.getREngine().parseAndEval("1").asInteger() == 1;
		} catch (Exception e) {
			return false;
		}
	}
}
