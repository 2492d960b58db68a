/*
 * Builds the style menu's Swing actions for the project's layer selection and keeps each action's
 * enabled state tied to that selection. The constructor wraps the selection model's layerSelection
 * property in one value model. It builds the second brewer action directly and every other action
 * through its lazy getter, then binds each action's enabled property to a converter over that
 * value model. When fired, each action reads the selected layer again from the same value model,
 * and then imports, exports, resets or edits its style, most of them showing failures in an
 * exception dialog. The edit action looks at the current style and hands off to the geometry or
 * brewer action.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.sf.jga.fn.logical.LogicalFunctors;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.factory.model.style.export.SLDExporter;
import org.welnoren.main.model2.style.brewer.LayerBrewableConverter;
import org.welnoren.main.util.PropertyConverter;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model.Stylable;
import org.welnoren.model.StylableLayer;
import org.welnoren.model.Style;
import org.welnoren.model.StyleVisitorAdapter;
import org.welnoren.model.style.BrewerStyle;
import org.welnoren.model.style.LineStyle;
import org.welnoren.model.style.PointStyle;
import org.welnoren.model.style.PolygonStyle;
import org.welnoren.swing.DataDirectoryUtils;
import org.welnoren.swing.StyleActions;
import org.welnoren.swing.filechooser.filter.export.sld.SldExporterFileFilter;
import org.welnoren.swing.filechooser.filter.sld.SldFileFilter;
import org.welnoren.swing.geotools.model.RasterableAdapter;
import org.welnoren.swing.geotools.style.JPanelBrewerStyle;
import org.welnoren.swing.geotools.style.JPanelGeometryStyle;
import org.welnoren.swing.geotools.style.raster.JPanelRasterStyle;
import org.welnoren.swing.model.BufferedRasterableAdapter;
import org.util.i18n.Translatable;
import org.util.io.FileNameUtils;
import org.util.io.FileNameValidator;
import org.util.io.current.CurrentPathFactory;
import org.util.jgoodies.binding.beans.PropertySender;
import org.util.jgoodies.binding.converter.LogicalConverter;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.dialog.JOptionPaneFileExist;
import org.util.swing.filechooser.FileChooserUtils;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;
import org.util.swing.icon.IconUtils;
import org.util.swing.io.FileNameValidatorUtils;

public class DefaultStyleActions implements StyleActions {

	/**
	 * Every action is created and bound here, so all getters return non-null actions after
	 * construction. The last binding enables the parent style action as the logical OR of the
	 * enabled flags of the import, export, default, geometry, brewer, second brewer and raster
	 * actions; the edit action is not part of that OR.
	 */
	public DefaultStyleActions(ProjectSelectionModel selectionModel) {
		// instantiate bean adapter
		BeanAdapter<ProjectSelectionModel> beanAdapter = new BeanAdapter<ProjectSelectionModel>(selectionModel, true);
		// BeanAdapter is built with change observation on, so this value model reports changes of
		// the bean's layerSelection property; every converter below and every action at fire time
		// reads the selection through it.
		layerSelectionModel = beanAdapter.getValueModel("layerSelection");  // $NON-NLS-1$
		
		// Each binding feeds a converter's Boolean result over the selection into the named
		// "enabled" property of the action.
		PropertySender.connectAndUpdate(new StyleIsImportable(layerSelectionModel), getImportStyleAction(), "enabled");  // $NON-NLS-1$
		PropertySender.connectAndUpdate(new StyleIsExportable(layerSelectionModel), getExportStyleAction(), "enabled");  // $NON-NLS-1$
		PropertySender.connectAndUpdate(new IsDefaultStylable(
				this.layerSelectionModel), getDefaultStyleAction(),
				"enabled");  // $NON-NLS-1$
		// instantiate geometry style action
		PropertySender.connectAndUpdate(new LayerIsFeaturable(
				this.layerSelectionModel), getGeometryStyleAction(),
				"enabled");  // $NON-NLS-1$
		// instantiate color brewer style action
		PropertySender.connectAndUpdate(new LayerIsBrewable(
				this.layerSelectionModel), getBrewerStyleAction(),
				"enabled");  // $NON-NLS-1$
		// This brewer action comes from another package and takes the selection value model
		// itself. It is built eagerly and held in a final field, so unlike the others it has no
		// lazy getter.
		brewerStyleAction2 = new org.welnoren.swing.model2.style.brewer.action.BrewerStyleAction(
			      layerSelectionModel);
		PropertySender.connectAndUpdate(new LayerBrewableConverter(
				this.layerSelectionModel), brewerStyleAction2,
				"enabled");  // $NON-NLS-1$
		PropertySender.connectAndUpdate(new LayerIsRasterable(
				this.layerSelectionModel), getRasterStyleAction(),
				"enabled");  // $NON-NLS-1$
		// instantiate edit style action
		PropertySender.connectAndUpdate(new LayerIsEditable(layerSelectionModel), getEditStyleAction(), "enabled");
		// instantiate style action
		PropertySender.connectAndUpdate(new LogicalConverter(
				LogicalFunctors.logicalOr(),
				PropertyConverter.convert("enabled",  // $NON-NLS-1$
						new Action[] { getImportStyleAction(), getExportStyleAction(), getDefaultStyleAction(),
						getGeometryStyleAction(), getBrewerStyleAction(), brewerStyleAction2, getRasterStyleAction() })),
				getStyleAction(), "enabled");  // $NON-NLS-1$
	}

	/**
	 * Creates the action on the first call and returns that same instance on later calls. The
	 * constructor's calls make that first call, so the binding and later callers share one object.
	 */
	public Action getBrewerStyleAction() {
		if (brewerStyleAction != null) {
			return brewerStyleAction;
		} else {
			return brewerStyleAction = new BrewerStyleAction();
		}
	}

	public Action getDefaultStyleAction() {
		if (defaultStyleAction != null) {
			return defaultStyleAction;
		} else {
			return defaultStyleAction = new DefaultStyleAction();
		}
	}

	@Override
	public Action getEditStyleAction() {
		if (editStyleAction != null) {
			return editStyleAction;
		} else {
			return editStyleAction = new EditStyleAction();
		}
	}

	public Action getExportStyleAction() {
		if (exportStyleAction != null) {
			return exportStyleAction;
		} else {
			return exportStyleAction = new ExportStyleAction();
		}
	}

	public Action getGeometryStyleAction() {
		if (geometryStyleAction != null) {
			return geometryStyleAction;
		} else {
			return geometryStyleAction = new GeometryStyleAction();
		}
	}

	public Action getImportStyleAction() {
		if (importStyleAction != null) {
			return importStyleAction;
		} else {
			return importStyleAction = new ImportStyleAction();
		}
	}

	public Action getRasterStyleAction() {
		if (rasterStyleAction != null) {
			return rasterStyleAction;
		} else {
			return rasterStyleAction = new RasterStyleAction();
		}
	}

	public Action getStyleAction() {
		if (styleAction != null) {
			return styleAction;
		} else {
			return styleAction = new StyleAction();
		}
	}
	
	/**
	 * Returns the eagerly built second brewer action, set once in the constructor.
	 */
	public javax.swing.Action getBrewerStyleAction2() {
		return brewerStyleAction2;
	}

	/**
	 * Selection model
	 */
	private final ValueModel layerSelectionModel;

	/**
	 * Actions
	 */
	private javax.swing.Action styleAction, importStyleAction,
			exportStyleAction, defaultStyleAction, geometryStyleAction,
			brewerStyleAction, rasterStyleAction, editStyleAction;
	private final javax.swing.Action brewerStyleAction2;

	/**
	 * Style action
	 * 
	 */
	private class StyleAction extends AbstractAction implements Translatable {

		public StyleAction() {
			super(
					"", IconUtils.getIconResource("org/util/resources/icons/16x16/colorize.png")); //$NON-NLS-1$ //$NON-NLS-2$
			translate();
		}

		/**
		 * Firing this action does nothing by itself; it only carries the colorize icon, a
		 * localized name and the OR-ed enabled state.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Style.text"));  // $NON-NLS-1$
		}

	}

	/**
	 * Import style action
	 * 
	 */
	private class ImportStyleAction extends AbstractAction implements Translatable {

		public ImportStyleAction() {
			translate();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Loading happens inside approveSelection, so the chooser closes only after the style
			// was applied.
			JFileChooser fileChooser = new JFileChooser(CurrentPathFactory
					.getCurrentPath().getPath()) {
				@Override
				public void approveSelection() {
					try {
						File selectedFile = getSelectedFile();
						// The current path is updated before loading, so it moves to the chosen
						// file even when the SLD file cannot be turned into a style.
						CurrentPathFactory.getCurrentPath().setPath(
								selectedFile);
						// The style built from the file is set on the selected layer, looked up as
						// Stylable.
						SelectionUtils.getSelectedLayer(
								layerSelectionModel, Stylable.class)
								.setStyle(ProjectFactory.getInstance()
										.getStyleFactory().createSLDStyle(
												selectedFile));
						// Reached only when loading succeeded; after an exception the error dialog
						// is shown and the chooser stays open for another choice.
						super.approveSelection();
					} catch (Exception ex) {
						JOptionPaneException.showExceptionDialog(SwingUtilities
								.getWindowAncestor(e.getSource()),
								ex);

					}
				}
			};
			fileChooser.setFileFilter(new SldFileFilter());
			DataDirectoryUtils.installDataDirectoryInFileChooser(fileChooser);
			// The return value is not needed because the import already ran in approveSelection.
			fileChooser.showOpenDialog(SwingUtilities
					.getWindowAncestor(e.getSource()));
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Import.text"));  // $NON-NLS-1$
		}

	}

	/**
	 * Export style action
	 * 
	 */
	private class ExportStyleAction extends AbstractAction implements Translatable {

		public ExportStyleAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent ae) {
			JFileChooser fileChooser = new JFileChooser(CurrentPathFactory
					.getCurrentPath().getPath()) {
				@Override
				public void approveSelection() {
					// Goes through the overridden getSelectedFile below, so the exporter's
					// extension is already appended before the path is stored, validated and
					// checked for an existing file.
					File selectedFile = getSelectedFile();
					CurrentPathFactory.getCurrentPath().setPath(selectedFile);
					// An invalid name or a declined overwrite returns without approving, which
					// leaves the chooser open.
					if (!FileNameValidatorUtils.validateFileName(this,
							selectedFile, new FileNameValidator())) {
						return;
					}
					if (selectedFile.isFile()) {
						if (!JOptionPaneFileExist.replaceFile(this,
								selectedFile)) {
							return;
						}
					}
					try {
						// The finally block restores the default cursor whether the export
						// succeeds or throws; on failure the chooser stays open after the error
						// dialog.
						WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
						((ExporterFileFilter) getFileFilter())
								.exportTo(selectedFile);
					} catch (Exception e) {
						JOptionPaneException.showExceptionDialog(this, e);
						return;
					} finally {
						WindowUtilities.setCursor(this, Cursor.DEFAULT_CURSOR);
					}
					super.approveSelection();
				}

				@Override
				public File getSelectedFile() {
					// With no filter the typed file is returned as is. Otherwise the exporter
					// filter appends its extension to it.
					return getFileFilter() == null ? super.getSelectedFile()
							: ((ExporterFileFilter) getFileFilter())
									.appendExtension(super.getSelectedFile());
				}
			};
			// The selection is read once, when the dialog opens, and handed to the SLDExporter, so
			// the export targets that layer even if the selection changes while the chooser is
			// open.
			StylableLayer selection = SelectionUtils
					.getSelectedLayer(layerSelectionModel,
							StylableLayer.class);
			fileChooser.setFileFilter(new SldExporterFileFilter(
					new SLDExporter(selection)));
			// With the accept-all filter removed, the exporter filter set just above is the only
			// choice in the chooser, which the ExporterFileFilter casts in approveSelection and
			// getSelectedFile rely on.
			fileChooser.setAcceptAllFileFilterUsed(false);
			// The suggested file name is the layer name with characters that file names may not
			// contain removed.
			fileChooser.setSelectedFile(new File(FileNameUtils
					.removeForbiddenFileNameCharacters(selection.getName())));
			FileChooserUtils.installFileNameFormatterInFileChooser(fileChooser);
			DataDirectoryUtils.installDataDirectoryInFileChooser(fileChooser);
			fileChooser.showSaveDialog(SwingUtilities
					.getWindowAncestor(ae.getSource()));
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Export.text"));  // $NON-NLS-1$
		}
	}
	/**
	 * Default style action
	 * 
	 */
	private class DefaultStyleAction extends AbstractAction implements Translatable {

		public DefaultStyleAction() {
			translate();
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The selected layer picks the visit method by its kind. A featurable layer gets the
			// factory's default style, and a rasterable layer gets the default raster style.
			SelectionUtils.getSelectedLayer(layerSelectionModel).accept(
					new LayerVisitorAdapter() {

						// Reads the selection again as Stylable and shows any exception in a
						// dialog owned by the event source's window instead of throwing it.
						private void setStyle(Style style) {
							try {
								SelectionUtils.getSelectedLayer(
										layerSelectionModel, Stylable.class)
										.setStyle(style);
							} catch (Exception ex) {
								JOptionPaneException
										.showExceptionDialog(SwingUtilities
												.getWindowAncestor(e
														.getSource()), ex);

							}

						}

						public void visit(FeaturableLayer layer) {
							setStyle(ProjectFactory.getInstance()
									.getStyleFactory().createDefaultStyle());
						}

						public void visit(RasterableLayer layer) {
							setStyle(ProjectFactory.getInstance()
									.getStyleFactory()
									.createDefaultRasterStyle());
						}
					});
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("DefaultStyle.text"));  // $NON-NLS-1$
		}

	}

	/**
	 * Geometry style action
	 * 
	 */
	private class GeometryStyleAction extends AbstractAction implements Translatable {

		public GeometryStyleAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				final FeaturableLayer layer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);
				// A clone of the current style is kept so it can be put back; the panel is given
				// the layer itself.
				final Style initialStyle = (Style) layer.getStyle().clone();
				JPanelGeometryStyle panelGeometryStyle = new JPanelGeometryStyle(
						layer);
				final int option = JOptionPane.showConfirmDialog(
						SwingUtilities.getWindowAncestor(e
								.getSource()), panelGeometryStyle, null,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				// Any answer other than OK, including closing the dialog (CLOSED_OPTION, -1),
				// restores the cloned style; OK keeps whatever the panel set.
				if (option != JOptionPane.OK_OPTION) {
					layer.setStyle(initialStyle);
				}
				panelGeometryStyle.release();
			} catch (Exception ex) {
				JOptionPaneException.showExceptionDialog(SwingUtilities
						.getWindowAncestor(e.getSource()), ex);

			}
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Geometry.text"));  // $NON-NLS-1$
		}
	}

	/**
	 * Color brewer style action
	 * 
	 */
	private class BrewerStyleAction extends AbstractAction implements Translatable {

		public BrewerStyleAction() {
			translate();
		}
		

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				final FeaturableLayer layer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								FeaturableLayer.class);
				// Follows the geometry action's pattern: the style is cloned, edited in the brewer
				// panel, and restored unless the answer is OK.
				final Style initialStyle = (Style) layer.getStyle().clone();
				JPanelBrewerStyle panelBrewerStyle = new JPanelBrewerStyle(
						layer);
				final int option = JOptionPane.showConfirmDialog(
						SwingUtilities.getWindowAncestor(e
								.getSource()), panelBrewerStyle, null,
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				if (option != JOptionPane.OK_OPTION) {
					layer.setStyle(initialStyle);
				}
				panelBrewerStyle.release();
			} catch (Exception ex) {
				JOptionPaneException.showExceptionDialog(SwingUtilities
						.getWindowAncestor(e.getSource()), ex);

			}
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Palette.text"));  // $NON-NLS-1$
		}
	}

	/**
	 * Raster style action
	 * 
	 */
	private class RasterStyleAction extends AbstractAction implements Translatable {

		public RasterStyleAction() {
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				final RasterableLayer rasterableLayer = SelectionUtils
						.getSelectedLayer(layerSelectionModel,
								RasterableLayer.class);
				JPanelRasterStyle panelRasterStyle = new JPanelRasterStyle();
				// Adapter to buffer changes
				final RasterableAdapter rasterableAdapter = new RasterableAdapter(
						new BufferedRasterableAdapter(rasterableLayer),
						rasterableLayer);
				try {
					// The panel binds to the adapter built from a buffered adapter and the layer,
					// not directly to the layer.
					panelRasterStyle.bind(rasterableAdapter);
					if (JOptionPane.showOptionDialog(SwingUtilities
							.getWindowAncestor(e.getSource()),
							panelRasterStyle,
							WelnorenLocale.getWelnorenString("RasterStyle.text"),  // $NON-NLS-1$
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.CLOSED_OPTION) {
					}
				} finally {
					// Release buffer objects
					if (rasterableAdapter != null) {
						// Runs in finally, so the buffer objects are released even when binding or
						// the dialog throws.
						rasterableAdapter.release();
					}
				}
			} catch (Exception ex) {
				JOptionPaneException.showExceptionDialog(SwingUtilities
						.getWindowAncestor(e.getSource()), ex);

			}
		}

		@Override
		public void translate() {
			putValue(Action.NAME, WelnorenLocale.getWelnorenString("Raster.text"));  // $NON-NLS-1$
		}

	}

	/**
	 * Edit style action
	 * 
	 */
	private class EditStyleAction extends AbstractAction implements Translatable {

		/**
		 * Uses the same colorize icon as the parent style action.
		 */
		public EditStyleAction() {
			super(
					"", IconUtils.getIconResource("org/util/resources/icons/16x16/colorize.png")); //$NON-NLS-1$ //$NON-NLS-2$
			translate();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The current style of the selected stylable layer decides which editor opens.
			Style style = SelectionUtils.getSelectedLayer(
					layerSelectionModel, StylableLayer.class).getStyle();
			TypeStyleVisitor typeStyle = new TypeStyleVisitor();
			style.accept(typeStyle);
			// Point, line and polygon styles open the geometry editor, and a brewer style opens
			// the brewer editor. A style of any other kind opens nothing. The two checks are
			// independent, so if both flags were set, both dialogs would run one after the other.
			if (typeStyle.isGeometry()) {
				getGeometryStyleAction().actionPerformed(e);
			}
			if (typeStyle.isBrewer()) {
				getBrewerStyleAction().actionPerformed(e);
			}
		}

		@Override
		public void translate() {
			// Sets the short description rather than the name, so the name stays the empty string
			// passed to the constructor.
			putValue(Action.SHORT_DESCRIPTION, WelnorenLocale.getWelnorenString("Style.text"));  // $NON-NLS-1$
		}

		/**
		 * Both flags start false and only the four overridden visit methods set them; a new
		 * visitor is made on each firing, so no result carries over.
		 */
		private class TypeStyleVisitor extends StyleVisitorAdapter {

			private boolean isGeometry = false;

			private boolean isBrewer = false;

			public boolean isBrewer() {
				return isBrewer;
			}

			public boolean isGeometry() {
				return isGeometry;
			}

			@Override
			public void visit(BrewerStyle style) {
				isBrewer = true;
			}

			@Override
			public void visit(LineStyle style) {
				isGeometry = true;
			}

			@Override
			public void visit(PointStyle style) {
				isGeometry = true;
			}

			@Override
			public void visit(PolygonStyle style) {
				isGeometry = true;
			}
		}
	}
}
