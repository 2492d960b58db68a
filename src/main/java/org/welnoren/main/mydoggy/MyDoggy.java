/*
 * Builds the docking layout inside a frame. It sets up a tool window manager whose content tabs
 * are anchored at the bottom, a project tool window, and a manager for the map tabs. The
 * constructor installs the resource bundle first, then creates the manager and the tabbed content
 * UI, and finally adds the manager to the frame. bind then connects the project tool and the map
 * tabs to the models. Both are registered with one translator, so setLocale updates the bundle and
 * re-translates them together.
 */
package org.welnoren.main.mydoggy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.swing.MapActions;
import org.welnoren.swing.LayerActions;
import org.noos.xing.mydoggy.Content;
import org.noos.xing.mydoggy.Dockable;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.plaf.MyDoggyContentManager;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.noos.xing.mydoggy.plaf.ui.DockableDescriptor;
import org.noos.xing.mydoggy.plaf.ui.content.ContentDescriptor;
import org.noos.xing.mydoggy.plaf.ui.content.MyDoggyTabbedContentManagerUI;
import org.util.i18n.DefaultTranslator;
import org.util.i18n.Localized;
import org.util.i18n.Translator;
import org.util.mydoggy.i18n.MyDoggyResourceBundle;
import org.util.mydoggy.plaf.ui.content.TabbedContentPaneMouseMotionListener;
import org.util.swing.icon.IconUtils;

@SuppressWarnings("serial")
public class MyDoggy implements Localized {

	private final MyDoggyToolWindowManager toolWindowManager;
	private final MyDoggyContentManager contentManager;
	private final ProjectTool projectTool;
	private final MapContentManager mapContentManager;
	private final MyDoggyResourceBundle resourceBundle;
	private final Translator translator = new DefaultTranslator();

    public MyDoggy(final JFrame frame, Locale locale) {
		// This UIManager value is set before the tool window manager and its components are
		// created.
		UIManager.put("drag.enabled", false);
		resourceBundle = new MyDoggyResourceBundle(locale);
		// The bundle is installed before the tool window manager is constructed.
		MyDoggyResourceBundle.initializeMyDoggyResourceBundle(resourceBundle);
		toolWindowManager = new MyDoggyToolWindowManager(locale, null) {

			/*
			 * Contents get a descriptor anchored at the bottom.
			 */
			@Override
			public DockableDescriptor createDescriptor(Dockable dockable) {
				if (dockable instanceof Content) {
					return getContentDockableDescriptor(dockable);
				}
				return super.createDescriptor(dockable);
			}

			private DockableDescriptor getContentDockableDescriptor(
					Dockable dockable) {
				return new ContentDescriptor(this, (Content) dockable) {
					@Override
					public ToolWindowAnchor getAnchor() {
						return ToolWindowAnchor.BOTTOM;
					}
				};
			}

			@Override
			public void resetMainContent() {
				super.resetMainContent();
				// After the default reset, the main content is replaced by the background image,
				// sized from the current screen bounds and window size.
				setMainContent(getToolWindowManagerBackground(
						getGraphicsConfiguration(), getSize()));
			}
		};
		toolWindowManager.getToolWindowManagerDescriptor()
				.setNumberingEnabled(false);
		contentManager = (MyDoggyContentManager) toolWindowManager
				.getContentManager();
		projectTool = new ProjectTool(toolWindowManager);
		translator.addTranslatable(projectTool);
		mapContentManager = new MapContentManager(contentManager);
		translator.addTranslatable(mapContentManager);
		MyDoggyTabbedContentManagerUI tabbedContentManagerUI = new MyDoggyTabbedContentManagerUI() {
			@Override
			protected void initComponents() {
				super.initComponents();
				// Runs after the superclass has built its components, so the listener is installed
				// on the pane it set up.
				TabbedContentPaneMouseMotionListener
						.installTabbedContentPaneMouseMotionListener(tabbedContentPane);
			}

		};
		contentManager.setContentManagerUI(tabbedContentManagerUI);
		// Tabs stay visible even when only one map is open.
		tabbedContentManagerUI.setShowAlwaysTab(true);
		frame.getContentPane().add(toolWindowManager);
	}

	public void bind(ProjectModel projectModel,
			ProjectSelectionModel projectSelectionModel, CommandModel commandModel) {
		projectTool.bind(projectModel, projectSelectionModel, commandModel);
		mapContentManager.bind(projectModel, commandModel);

	}

	private Component getToolWindowManagerBackground(
			GraphicsConfiguration graphicsConfiguration, Dimension size) {
		Rectangle bounds = graphicsConfiguration.getBounds();
		final ImageIcon backgroundIcon = IconUtils
				.getIconResource("org/welnoren/resources/icons/welnoren-background.png");
		// Width is 350 scaled by the screen width over 2560, and height keeps the 350:370 ratio.
		// If the height exceeds half the window height, it is capped there and the width is
		// recomputed. For example, a 2560-wide screen gives 350 by 370; in a 600-high window the
		// cap is 300, so the width becomes round(300 * 350 / 370) = 284.
		int width = Math.round(bounds.width * 350f / 2560);
		int height = Math.round(width * 370f / 350);
		if (height > size.height / 2) {
			height = size.height / 2;
			width = Math.round(height * 350f / 370);
		}
		return new JLabel(new ImageIcon(backgroundIcon.getImage()
				.getScaledInstance(width, height, Image.SCALE_SMOOTH)));
	}


	public void setActions(MapActions mapActions, LayerActions layerActions) {
		projectTool.setActions(mapActions, layerActions);
	}

	public void setLocale(Locale locale) {
		resourceBundle.setLocale(locale);
		// The bundle's locale is changed first, so the translation pass reads texts for the new
		// locale.
		translator.translate();
	};
}
