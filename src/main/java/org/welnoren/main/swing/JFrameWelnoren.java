/*
 * Sets up the main application window. Closing it goes to the exit action instead of disposing the
 * frame. Uncaught exceptions from any thread are logged and shown in a dialog, and severe GeoTools
 * log records are logged and shown too. The menu bar is built during construction; setActions then
 * hands it the action sets and stores the exit action that the close handler calls.
 */
package org.welnoren.main.swing;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.welnoren.icons.WelnoRenIconsUtils;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.options.OptionsAdapter;
import org.geotools.util.logging.Logging;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.i18n.Translatable;
import org.util.swing.dialog.JOptionPaneException;

/**
 * Main window of application
 * 
 */
public class JFrameWelnoren extends JFrame implements Translatable {

	private static final Logger log = LoggerFactory
			.getLogger(JFrameWelnoren.class);

	public JFrameWelnoren() {
		super();
		initialize();
	}

	/**
	 * Builds the menu bar on the first call; initialize makes that call, so setActions and
	 * translate find it already built.
	 */
	private JMenuBarWelnoren getWelnorenMenuBar() {
		if (menuBar == null) {
			menuBar = new JMenuBarWelnoren();
		}
		return menuBar;
	}

	private void initialize() {
		// The frame does not close by itself; the exit action ends the process only when closing
		// the project succeeds, so a refused close keeps the window open.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exitAction.actionPerformed(new ActionEvent(e.getWindow(),
						1, "Exit"));
			}
		});
		// Installed as the JVM-wide default handler, so it covers every thread that has no handler
		// of its own. The dialog shows the root cause when one exists, otherwise the exception
		// itself.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				log.error("Uncaught exception", e);
				Throwable rootThrowable = ExceptionUtils.getRootCause(e);
				if (rootThrowable != null) {
					log.error("Uncaught exception root cause", rootThrowable);
				}
				JOptionPaneException.showExceptionDialog(JFrameWelnoren.this,
						rootThrowable != null ? rootThrowable : e);
			}
		});
		java.util.logging.Logger logger = Logging.getLogger("org.geotools");
		// Every GeoTools record is printed to standard output. Only SEVERE ones are also logged
		// and shown in a modal error dialog owned by this frame.
		logger.addHandler(new Handler() {

			@Override
			public void close() throws SecurityException {
			}

			@Override
			public void flush() {
			}

			@Override
			public void publish(LogRecord record) {
				System.out.println(record);
				if (record.getLevel() == Level.SEVERE) {
					log.error("Geotools error '{}'", record.getMessage());
					JOptionPane.showOptionDialog(JFrameWelnoren.this,
							record.getMessage(), "Geotools error",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.ERROR_MESSAGE, null, null, null);
				}
			}
		});
		setTitle("WelnoRen"); //$NON-NLS-1$
		setIconImages(WelnoRenIconsUtils.getWelnoRenIcons());
		setJMenuBar(getWelnorenMenuBar());
	}

	public void setActions(ProjectActions projectActions,
			MapActions mapActions, LayerActions layerActions,
			ProcessActions processActions, OptionsAdapter optionsAdapter,
			ExitAction exitAction, Map<String, String> environment) {
		this.exitAction = exitAction;
		// menuBar is already set here because initialize() creates it through getWelnorenMenuBar().
		menuBar.setActions(projectActions, mapActions, layerActions,
				processActions, optionsAdapter, exitAction, environment);
	}

	public void translate() {
		getWelnorenMenuBar().translate();
	}

	/**
	 * Components
	 */
	private JMenuBarWelnoren menuBar;
	private ExitAction exitAction;
}
