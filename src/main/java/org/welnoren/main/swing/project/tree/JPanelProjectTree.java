/*
 * Panel that puts the project tree in a scroll pane, with a toolbar of layer-down, layer-up and
 * edit-style buttons as the column header. The constructor builds every component through lazy
 * getters. bind then connects the project model and a selection listener, plus a listener that
 * selects the tree row of a newly selected map. setActions must run after construction and before
 * translate, because translate writes tooltips into the buttons' actions.
 */
package org.welnoren.main.swing.project.tree;

import com.jgoodies.binding.beans.BeanAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.swing.MapActions;
import org.welnoren.model.Map;
import org.welnoren.swing.LayerActions;
import org.util.i18n.Translatable;
import org.util.swing.action.ActionDecorator;
import org.util.swing.button.JButtonIcon;
import org.util.swing.tree.TreeUtils;

public class JPanelProjectTree extends JPanel implements Translatable {

	/**
	 * Wraps a layer action so its button carries no text: the name is cleared here and reused as
	 * the tooltip.
	 */
	private class ProjectTreeAction extends ActionDecorator {

		public ProjectTreeAction(final Action action) {
			super(action);
			putValue(NAME, null);
			putValue(SHORT_DESCRIPTION, action.getValue(NAME));
		}

	}

	private JScrollPane scrollPane;
	private JTreeProject tree;
	private JToolBar toolbar;
	private JButton buttonLayerDown;
	private JButton buttonLayerUp;
	/**
	 * Kept so the selectedMap listener can find the new map's position in the current project.
	 */
	private ProjectModel projectModel;
	private JButton buttonLayerStyle;

	public JPanelProjectTree() {

		initialize();
	}

	/**
	 * The tree already exists from the constructor. Listeners added here are never removed, so a
	 * second bind registers a second set.
	 */
	public void bind(final ProjectModel projectModel,
			final ProjectSelectionModel projectSelectionModel,
			final CommandModel commandModel) {
		bindProjectModel(projectModel);
		bindCommandModel(commandModel);
		tree.addTreeSelectionListener( new TreeProjectSelectionListener(projectSelectionModel, commandModel));
	}

	private void bindCommandModel(final CommandModel commandModel) {
		BeanAdapter<CommandModel> baSelectedMap = new BeanAdapter<CommandModel>(
				commandModel, true);
		// The BeanAdapter is created with change observation on, so the selectedMap value model
		// reports changes made on the bean itself.
		baSelectedMap.getValueModel("selectedMap").addValueChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent evt) {
						// Runs the selection change on the Swing event thread, after the events
						// already queued there.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// Relies on the root's children following the project's map order:
								// the map at project index 2 selects root child 2.
								int index = projectModel.getProject()
										.indexOf((Map) evt.getNewValue());
								// A map not found in the project gives -1 and leaves the selection
								// unchanged.
								if (index != -1) {
									tree.setSelectionPath(TreeUtils
											.getTreePath(((TreeNode) tree
													.getModel().getRoot())
													.getChildAt(index)));
								}
							}
						});
					}
				});
	}

	private void bindProjectModel(final ProjectModel projectModel) {
		this.projectModel = projectModel;
		tree.bindProjectModel(projectModel);
	}

	private JButton getButtonLayerDown() {
		if (buttonLayerDown == null) {
			buttonLayerDown = new JButtonIcon();
		}
		return buttonLayerDown;
	}

	private JButton getButtonLayerStyle() {
		if (buttonLayerStyle == null) {
			buttonLayerStyle = new JButtonIcon();
		}
		return buttonLayerStyle;
	}

	private JButton getButtonLayerUp() {
		if (buttonLayerUp == null) {
			buttonLayerUp = new JButtonIcon();
		}
		return buttonLayerUp;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
			scrollPane.setViewportView(getTree());
			scrollPane.setColumnHeaderView(getToolbar());
		}
		return scrollPane;
	}

	private JToolBar getToolbar() {
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			GridBagLayout gblPanel = new GridBagLayout();
			toolbar.setLayout(gblPanel);
			// Grid columns, not the order of the add calls, set the layout: Up sits at column 0,
			// Down at 1, and Style at 2 with a 10-pixel left gap.
			toolbar.add(
					getButtonLayerDown(),
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
							0));
			toolbar.add(
					getButtonLayerUp(),
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
							0));
			toolbar.add(
					getButtonLayerStyle(),
					new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0,
							0));
		}
		return toolbar;
	}

	private JTreeProject getTree() {
		if (tree == null) {
			tree = new JTreeProject();
		}
		return tree;
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		this.setLayout(gridBagLayout);
		// Weights of 1.0 and BOTH make the scroll pane take all of the panel's space.
		this.add(getScrollPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
	}

	/**
	 * The buttons are used through their fields, not their getters, which works because initialize
	 * has already created them. The style action is set unwrapped, so it keeps its own name and
	 * tooltip.
	 */
	public void setActions(final MapActions mapActions,
			final LayerActions layerActions) {
		tree.setActions(mapActions, layerActions);
		buttonLayerDown.setAction(new ProjectTreeAction(layerActions
				.getLayerDownAction()));
		buttonLayerUp.setAction(new ProjectTreeAction(layerActions
				.getLayerUpAction()));
		buttonLayerStyle.setAction(layerActions.getStyleActions()
				.getEditStyleAction());
	}

	/**
	 * Writes into the buttons' current actions, which for Up and Down are the ProjectTreeAction
	 * wrappers. getAction returns null until setActions has run, so setActions must come first.
	 */
	@Override
	public void translate() {
		buttonLayerDown.getAction().putValue(Action.SHORT_DESCRIPTION,
				WelnorenLocale.getWelnorenString("Down.text"));
		buttonLayerUp.getAction().putValue(Action.SHORT_DESCRIPTION,
				WelnorenLocale.getWelnorenString("Up.text"));
		buttonLayerStyle.getAction().putValue(Action.SHORT_DESCRIPTION,
				WelnorenLocale.getWelnorenString("Style.text"));
	}

}
