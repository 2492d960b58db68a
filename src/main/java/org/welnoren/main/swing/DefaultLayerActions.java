/*
 * Builds the Swing actions that act on the current map and layer selection of a
 * ProjectSelectionModel: new group, remove, rename, export, move up and move down. It also holds
 * the new-layer, style and layer-process action groups. The constructor adapts the model's
 * mapSelection and layerSelection properties into value models. It then binds each action's
 * enabled flag to a converter over those models, so the actions enable and disable themselves as
 * the selection changes. A layer selection is a list of pairs whose first element is the
 * containing LayerContainer and whose second element is the AbstractLayer.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.iter.IterUtil;
import edu.rice.cs.plt.tuple.Pair;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.Group;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.Map;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.SelectionUtils;
import org.welnoren.swing.DataDirectoryUtils;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.LayerProcessActions;
import org.welnoren.swing.NewLayerActions;
import org.welnoren.swing.StyleActions;
import org.util.i18n.Translatable;
import org.util.io.FileNameUtils;
import org.util.io.FileNameValidator;
import org.util.io.current.CurrentPathFactory;
import org.util.object.DuplicateNameGenerator;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.dialog.JOptionPaneFileExist;
import org.util.swing.filechooser.FileChooserUtils;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;
import org.util.swing.icon.IconUtils;
import org.util.swing.io.FileNameValidatorUtils;
import org.util.swing.r2.module.RModuleEnabledAdapter;

public class DefaultLayerActions implements LayerActions {

	/**
	 * Value model over the mapSelection property, read as a list of Map.
	 */
	private final ValueModel mapSelectionModel;
	/**
	 * Value model over the layerSelection property; each element is a container and layer Pair.
	 */
	private final ValueModel layerSelectionModel;
	private Action newGroupLayerAction;
	private Action removeLayerAction;
	private Action renameLayerAction;
	private Action layerUpAction;
	private Action layerDownAction;
	private final DefaultNewLayerActions newLayerActions;
	private final DefaultStyleActions styleActions;
	private final DefaultLayerProcessActions layerProcessActions;
	private Action exportLayerAction;

	private class ExportLayerAction extends AbstractAction implements
			Translatable {

		public ExportLayerAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/export.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// This chooser subclass makes the save dialog perform the export itself, so the dialog
			// closes only after the file has been written.
			JFileChooser fileChooser = new JFileChooser(CurrentPathFactory
					.getCurrentPath().getPath()) {

				public void approveSelection() {
					File f = getSelectedFile();
					// The path is stored before validation, so even a rejected name changes where
					// the next chooser opens.
					CurrentPathFactory.getCurrentPath().setPath(f);
					/* Validate filename. */
					if (!FileNameValidatorUtils.validateFileName(this, f,
							new FileNameValidator())) {
						// Returning without calling super.approveSelection keeps the dialog open
						// for another try.
						return;
					}

					// An existing file is overwritten only if the user confirms; declining keeps
					// the dialog open.
					if (f.isFile()) {
						if (!JOptionPaneFileExist.replaceFile(this, f)) {
							return;
						}
					}
					try {
						// The exporter is the selected filter. Because the accept-all filter is
						// switched off below, only the exporters gathered by the visitor can be
						// selected.
						WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
						((ExporterFileFilter) getFileFilter()).exportTo(f);
					} catch (Exception e) {
						// A failed export shows the exception and keeps the dialog open. The
						// finally block restores the cursor whether the export succeeds or fails.
						JOptionPaneException.showExceptionDialog(this, e);
						return;
					} finally {
						WindowUtilities
								.setCursor(this, Cursor.DEFAULT_CURSOR);
					}
					super.approveSelection();
				}

				@Override
				public File getSelectedFile() {
					// The typed file is passed through the current exporter's appendExtension. As
					// a result, approveSelection validates and writes to the name that method
					// returns.
					return (getFileFilter() == null) ? super.getSelectedFile()
							: ((ExporterFileFilter) getFileFilter())
									.appendExtension(super.getSelectedFile());
				}
			};
			AbstractLayer selection = SelectionUtils
					.getSelectedLayer(layerSelectionModel);
			// The selected layer accepts the visitor, which then supplies the export file filters
			// offered in the dialog.
			LayerExportVisitor exportVisitor = new LayerExportVisitor();
			selection.accept(exportVisitor);
			// Each setFileFilter call replaces the current filter, so the last exporter returned
			// ends up preselected.
			for (ExporterFileFilter fileFilter : exportVisitor.getExporters())
				fileChooser.setFileFilter(fileFilter);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.setSelectedFile(new File(FileNameUtils
					.removeForbiddenFileNameCharacters(selection.getName())));
			FileChooserUtils.installFileNameFormatterInFileChooser(fileChooser);
			DataDirectoryUtils.installDataDirectoryInFileChooser(fileChooser);
			fileChooser.showSaveDialog(SwingUtilities.getWindowAncestor(e
					.getSource()));
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Export.text"));
		}
	}

	private class LayerDownAction extends AbstractAction implements Translatable {

		public LayerDownAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/1downarrow.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each pair's container moves that pair's layer one step down.
			downLayers((List<?>) layerSelectionModel.getValue());
		}

		private void downLayer(Pair<?, ?> o) {
			((LayerContainer) o.first()).down((AbstractLayer) o.second());
		}

		private void downLayers(List<?> selection) {
			// Moves run from the last selected pair back to the first, the opposite order to
			// LayerUpAction.
			for (Object o : IterUtil.reverse(selection))
				downLayer((Pair<?, ?>) o);
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Down.text"));
		}
	}

	private class LayerUpAction extends AbstractAction implements Translatable {

		public LayerUpAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/1uparrow.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			upLayers((List<?>) layerSelectionModel.getValue());
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Up.text"));
		}

		private void upLayer(Pair<?, ?> o) {
			((LayerContainer) o.first()).up((AbstractLayer) o.second());
		}

		private void upLayers(List<?> selection) {
			// Pairs are moved in selection order, each by its own container.
			for (Object o : selection)
				upLayer((Pair<?, ?>) o);
		}
	}

	private class NewGroupLayerAction extends AbstractAction implements
			Translatable {

		public NewGroupLayerAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/edit_add.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the first selected map is used. The constructor enables this action through
			// SingleSelectionConverter over the map selection. The new group's name is the fn()
			// result of DuplicateNameGenerator, built from the default group name and this map.
			Map map = Iterables.getFirst(
					(List<Map>) mapSelectionModel.getValue(), null);
			map.addLayer(ProjectFactory.getInstance().createGroup(
					new DuplicateNameGenerator(Group.defaultNewGroupName(), map)
							.fn()));
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("NewGroup.text"));
		}
	}

	private class RemoveLayerAction extends AbstractAction implements
			Translatable {

		public RemoveLayerAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/edit_remove.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The wait cursor stays on the event source's window while the removals run and is
			// reset afterwards.
			WindowUtilities.setCursor(e.getSource(), Cursor.WAIT_CURSOR);
			removeLayers((List<?>) layerSelectionModel.getValue());
			WindowUtilities.setCursor(e.getSource(), Cursor.DEFAULT_CURSOR);
		}

		private void removeLayer(Pair<?, ?> o) {
			((LayerContainer) o.first()).removeLayer((AbstractLayer) o.second());
		}

		private void removeLayers(List<?> selection) {
			// Each pair asks its own container to remove its layer, so layers from different
			// groups can be removed in one action.
			for (Object o : selection)
				removeLayer((Pair<?, ?>) o);
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Remove.text"));
		}
	}

	private class RenameLayerAction extends AbstractAction implements
			Translatable {

		public RenameLayerAction() {
			super("", IconUtils
					.getIconResource("org/util/resources/icons/16x16/edit_rename.png"));
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Shows an information dialog over the event source's window and leaves the layers
			// unchanged.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(e
					.getSource()), "non impl\ufffdment\ufffd", null,
					JOptionPane.INFORMATION_MESSAGE);
		}

		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Rename.text"));
		}
	}

	public DefaultLayerActions(RModuleEnabledAdapter rModuleEnabledAdapter,
			ProjectSelectionModel projectSelectionModel) {
		// The true flag makes the adapter observe the selection model, so the two value models
		// below follow its property changes.
		BeanAdapter<ProjectSelectionModel> bean = new BeanAdapter<>(
				projectSelectionModel, true);
		mapSelectionModel = bean.getValueModel("mapSelection");
		layerSelectionModel = bean.getValueModel("layerSelection");
		// connectAndUpdate copies the converter's current value into the action's enabled property
		// right away and then keeps the two in sync. Calling the getters here creates each action
		// before it is bound.
		PropertyConnector.connectAndUpdate(
				new ProjectSelectionModel.SingleSelectionConverter(mapSelectionModel),
				getNewGroupLayerAction(), "enabled");
		// Remove is enabled whenever the layer selection is not empty, because the negator inverts
		// the empty-selection converter.
		PropertyConnector.connectAndUpdate(ConverterFactory.createBooleanNegator(new ProjectSelectionModel.EmptySelectionConverter(
				layerSelectionModel)), getRemoveLayerAction(), "enabled");
		PropertyConnector.connectAndUpdate(new ProjectSelectionModel.SingleSelectionConverter(
				layerSelectionModel), getRenameLayerAction(), "enabled");
		// Export, up and down each get their own converter over the layer selection to decide when
		// they are enabled.
		PropertyConnector.connectAndUpdate(new LayerIsExportable(
				layerSelectionModel), getExportLayerAction(), "enabled");
		PropertyConnector.connectAndUpdate(new LayerIsUpable(
				layerSelectionModel), getLayerUpAction(), "enabled");
		PropertyConnector.connectAndUpdate(
				new LayerIsDownable(layerSelectionModel), getLayerDownAction(),
				"enabled");
		// The action groups receive the selection model itself rather than the adapted value
		// models.
		styleActions = new DefaultStyleActions(projectSelectionModel);
		newLayerActions = new DefaultNewLayerActions(projectSelectionModel);
		layerProcessActions = new DefaultLayerProcessActions(
				rModuleEnabledAdapter, projectSelectionModel);
	}

	@Override
	public Action getExportLayerAction() {
		// Actions are created on first request and then cached. The constructor's bindings already
		// create all six, so later calls return those same instances.
		if (exportLayerAction == null) {
			exportLayerAction = new ExportLayerAction();
		}
		return exportLayerAction;
	}

	@Override
	public Action getLayerDownAction() {
		if (layerDownAction == null) {
			layerDownAction = new LayerDownAction();
		}
		return layerDownAction;
	}

	@Override
	public LayerProcessActions getLayerProcessActions() {
		return layerProcessActions;
	}

	@Override
	public Action getLayerUpAction() {
		if (layerUpAction == null) {
			layerUpAction = new LayerUpAction();
		}
		return layerUpAction;
	}

	@Override
	public Action getNewGroupLayerAction() {
		if (newGroupLayerAction == null) {
			newGroupLayerAction = new NewGroupLayerAction();
		}
		return newGroupLayerAction;
	}

	@Override
	public NewLayerActions getNewLayerActions() {
		return newLayerActions;
	}

	@Override
	public Action getRemoveLayerAction() {
		if (removeLayerAction == null) {
			removeLayerAction = new RemoveLayerAction();
		}
		return removeLayerAction;
	}

	@Override
	public Action getRenameLayerAction() {
		if (renameLayerAction == null) {
			renameLayerAction = new RenameLayerAction();
		}
		return renameLayerAction;
	}

	@Override
	public StyleActions getStyleActions() {
		return styleActions;
	}
}
