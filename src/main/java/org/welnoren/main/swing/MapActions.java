/*
 * Builds the Swing actions for the project's maps (display, create, remove and rename) and keeps
 * their enabled state tied to the current map selection. The constructor wraps the
 * ProjectSelectionModel in a BeanAdapter, takes its mapSelection property as a value model, and
 * connects converters over it to the enabled property of the actions. The getters create each
 * action lazily and then share it. When performed, the inner actions read the project, selection
 * and command models from the enclosing instance, and each one loads its localized name in
 * translate().
 */
package org.welnoren.main.swing;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.binding.value.ValueModel;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.CommandModel;
import org.welnoren.main.ProjectModel;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.model.Map;
import org.welnoren.model.ProjectFactory;
import org.util.i18n.Translatable;
import org.util.object.DuplicateNameGenerator;
import org.util.swing.SwingUtilities;
import org.util.swing.icon.IconUtils;

public class MapActions {

    private class DisplayMapAction extends AbstractAction implements Translatable {

        public DisplayMapAction() {
            super("", IconUtils
                    .getIconResource("org/util/resources/icons/16x16/Computer-Monitor-icon.png"));
            translate();
        }

        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed(ActionEvent e) {
            // The selection value is a list of maps, copied into a typed list before it is handed
            // to the command model as the maps to display.
            commandModel.setDisplayMap(selectedMaps((List<?>) mapSelectionModel.getValue()));
        }

        private List<Map> selectedMaps(List<?> selectedMaps) {
            // Iterables.transform is a lazy view, and Lists.newArrayList copies it, so each
            // element is cast here once and a non-Map entry fails at this point.
            return Lists.newArrayList(Iterables.transform(selectedMaps,
                    new Function<Object, Map>() {

						@Override
						public Map apply(Object selection) {
							return (Map) selection;
						}
					}));
        }

        @Override
        public void translate() {
            putValue(NAME,
                    WelnorenLocale.getWelnorenString("Display.text"));
        }
    }

    private class NewMapAction extends AbstractAction implements Translatable {

        public NewMapAction() {
            super(
                    "",
                    IconUtils.getIconResource("org/util/resources/icons/16x16/edit_add.png"));
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The new map's name comes from a DuplicateNameGenerator seeded with the default map
            // name and the current project; fn() produces the name passed to the factory.
            projectModel.getProject()
                    .addMap(
                            ProjectFactory.getInstance().createMap(
                                    new DuplicateNameGenerator(Map
                                            .defaultNewMapName(), projectModel
                                            .getProject()).fn()));
        }

        @Override
        public void translate() {
            putValue(NAME, WelnorenLocale.getWelnorenString("NewMap.text"));
        }
    }

    private class RemoveMapAction extends AbstractAction implements Translatable {

        public RemoveMapAction() {
			super("",
					IconUtils
							.getIconResource("org/util/resources/icons/16x16/edit_remove.png"));
			translate();
		}

        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed(ActionEvent e) {
            removeMaps((List<?>) mapSelectionModel.getValue()
						);
        }

        private void removeMaps(List<?> selectedMaps) {
            // Removes every map in the selection list from the project, with one call per map.
            for (Object map : selectedMaps) {
                projectModel.getProject().removeMap((Map) map);
            }
        }

        public void translate() {
			putValue(NAME, WelnorenLocale.getWelnorenString("Remove.text"));
		}
    }

    private class RenameMapAction extends AbstractAction implements Translatable {

        public RenameMapAction() {
            super("",
                    IconUtils
                            .getIconResource("org/util/resources/icons/16x16/edit_rename.png"));
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JOptionPane.showMessageDialog(SwingUtilities
                    .getWindowAncestor(e.getSource()),
                    "non impl\ufffdment\ufffd", null, JOptionPane.INFORMATION_MESSAGE);
        }

        @Override
        public void translate() {
            putValue(NAME, WelnorenLocale
                    .getWelnorenString("Rename.text"));

        }

    }

	private final ProjectModel projectModel;
    private final ValueModel mapSelectionModel;
    
    private final CommandModel commandModel;

    /**
     * Each action field stays null until its getter first creates it.
     */
    private Action renameMapAction;

    private Action newMapAction;

    private Action removeMapAction;

    private Action displayMapAction;

	public MapActions(ProjectModel projectModel,
			ProjectSelectionModel projectSelectionModel, CommandModel commandModel) {
		super();
		this.projectModel = projectModel;
		// The true argument makes the adapter observe property changes on the selection model, so
		// mapSelectionModel follows the map selection as it changes.
		BeanAdapter<ProjectSelectionModel> projectSelectionModelAdapter = new BeanAdapter<ProjectSelectionModel>(
				projectSelectionModel, true);
		mapSelectionModel = projectSelectionModelAdapter
				.getValueModel("mapSelection");
		// Remove is enabled only while the selection is not empty, because the empty-selection
		// converter is negated. connectAndUpdate also copies the current value at once, so the
		// state is right before the first change.
		PropertyConnector
				.connectAndUpdate(
						ConverterFactory
								.createBooleanNegator(new ProjectSelectionModel.EmptySelectionConverter(
										mapSelectionModel)),
						getRemoveMapAction(), "enabled");
		// Rename is enabled only when exactly one map is selected.
		PropertyConnector.connectAndUpdate(
				new ProjectSelectionModel.SingleSelectionConverter(
						mapSelectionModel), getRenameMapAction(), "enabled");
		// Display follows the same rule as remove and is enabled only while at least one map is
		// selected.
		PropertyConnector
				.connectAndUpdate(
						ConverterFactory
								.createBooleanNegator(new ProjectSelectionModel.EmptySelectionConverter(
										mapSelectionModel)),
						getDisplayMapAction(), "enabled");
		// Assigned after the actions are built, which works because DisplayMapAction reads
		// commandModel only when performed, not at construction.
		this.commandModel = commandModel;
	}

    /**
     * The first call builds the action and every later call returns that same instance, the one
     * the constructor bound to the selection.
     */
    public Action getDisplayMapAction() {
		if (displayMapAction == null) {
			displayMapAction = new DisplayMapAction();
		}
		return displayMapAction;
	}
    
    public Action getNewMapAction() {
        if (newMapAction == null) {
            newMapAction = new NewMapAction();
        }
        return newMapAction;
    }

    public Action getRemoveMapAction() {
        if (removeMapAction == null) {
            removeMapAction = new RemoveMapAction();
        }
        return removeMapAction;
    }

    public Action getRenameMapAction() {
        if (renameMapAction == null) {
            renameMapAction = new RenameMapAction();
        }
        return renameMapAction;
    }

}
