/*
 * Registers a project tree panel as a tool window on the left side of a MyDoggy tool window
 * manager and restricts it to docked mode. Models, actions and translation requests are passed on
 * to the panel. translate also sets the title of the window's anchor button from the locale
 * bundle.
 */
package org.welnoren.main.mydoggy;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.swing.MapActions;
import org.welnoren.main.swing.project.tree.JPanelProjectTree;
import org.welnoren.swing.LayerActions;
import org.noos.xing.mydoggy.DockedTypeDescriptor;
import org.noos.xing.mydoggy.ToolWindow;
import org.noos.xing.mydoggy.ToolWindowAnchor;
import org.noos.xing.mydoggy.ToolWindowType;
import org.noos.xing.mydoggy.plaf.MyDoggyToolWindowManager;
import org.util.i18n.Translatable;

/**
 * Projects tool of the application main window.
 * 
 */
public class ProjectTool implements Translatable {

	private final ToolWindow toolWindow;
	private final JPanelProjectTree panelProjectTree = new JPanelProjectTree();
	/**
	 * Identifier under which the tool window is registered with the manager.
	 */
	private static final String PROJECT_TOOL_ID = "Project";

	public ProjectTool(final MyDoggyToolWindowManager toolWindowManager) {
		// The two nulls fill the title and icon arguments. The anchor title is set later by
		// translate.
		toolWindow = toolWindowManager.registerToolWindow(PROJECT_TOOL_ID,
				null, null, panelProjectTree, ToolWindowAnchor.LEFT);
		initializeToolWindow(toolWindow);
	}

	public void bind(final ProjectModel projectModel,
			final ProjectSelectionModel projectSelectionModel,
			final CommandModel commandModel) {
		panelProjectTree.bind(projectModel, projectSelectionModel, commandModel);
	}

	private void initializeToolWindow(final ToolWindow toolWindow) {
		toolWindow.setActive(true);
		toolWindow.setAvailable(true);
		toolWindow.setAggregateMode(true);
		// Disabling the floating, live floating and sliding types leaves docked as the only type
		// the window can take.
		toolWindow.getTypeDescriptor(ToolWindowType.FLOATING).setEnabled(false);
		toolWindow.getTypeDescriptor(ToolWindowType.FLOATING_LIVE)
				.setEnabled(false);
		toolWindow.getTypeDescriptor(ToolWindowType.SLIDING).setEnabled(false);
		// Hides the pin button on the docked title bar. The cast below is needed to reach the
		// docked-only setting that turns off the title bar popup menu.
		toolWindow.getTypeDescriptor(ToolWindowType.DOCKED)
				.getToolWindowAction("PIN_ACTION_ID")
				.setVisibleOnTitleBar(false);
		((DockedTypeDescriptor) toolWindow
				.getTypeDescriptor(ToolWindowType.DOCKED)).setPopupMenuEnabled(false);
	}

	public void setActions(MapActions mapActions, LayerActions layerActions) {
		panelProjectTree.setActions(mapActions, layerActions);
	}

	public void translate() {
		// The title comes from the "Maps.text" key, so editing that bundle entry renames this
		// tool.
		toolWindow.getRepresentativeAnchorDescriptor().setTitle(
				WelnorenLocale.getWelnorenString("Maps.text"));
		panelProjectTree.translate();
	}
}
