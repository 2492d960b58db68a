/*
 * Supplies the Swing actions that add data, raster and Shapefile layers to whichever layer
 * container is currently selected in the project selection model. Each loading action opens a file
 * chooser that starts in the shared current path. Its overridden approveSelection does the loading
 * before it lets the dialog close. A failure there is logged and shown, and the chooser stays
 * open. The constructor binds the new-layer action's enabled property to the layer container
 * selection, and the getters create each action once and cache it.
 */
package org.welnoren.main.swing;

import com.google.common.collect.Range;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.metal.MetalFileChooserUI;

import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.SelectionUtils;
import org.welnoren.swing.DataDirectoryUtils;
import org.welnoren.swing.NewLayerActions;
import org.welnoren.swing.data.point.csv.DataPointCSVAdapter;
import org.welnoren.swing.data.point.csv.DefaultDataPointCSVAdapter;
import org.welnoren.swing.data.point.csv.JPanelDataPointCSV;
import org.welnoren.swing.filechooser.filter.geotiff.GeoTiffFileFilter;
import org.welnoren.swing.filechooser.filter.jp2k.Jp2kFileFilter;
import org.welnoren.swing.filechooser.filter.world.WorldFileFilter;
import org.welnoren.swing.geotools.filechooser.filter.shapefile.GTShapefileFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.i18n.Translatable;
import org.util.io.current.CurrentPathFactory;
import org.util.swing.SwingUtilities;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;
import org.util.swing.icon.IconUtils;

/**
 * Default application new layer actions.
 *
 */
public class DefaultNewLayerActions implements NewLayerActions {

    /**
     * Logger.
     */
    private static final Logger log = LoggerFactory.getLogger(DefaultNewLayerActions.class);
    /**
     * Layers selection
     */
    private final ValueModel layerContainerSelectionModel;
    /**
     * Each of these fields stays null until its getter is first called, and then holds the one
     * instance that the getter always returns. The new-layer field is filled by the constructor.
     */
    private Action newLayerAction;
    private Action newShapefileLayerAction;
    private Action newDataLayerAction;
    private Action newRasterLayerAction;

    /**
     * Loads a CSV of data points as a layer. The user picks the file and then confirms the CSV
     * settings in a panel before the layer is added.
     */
    private class NewDataLayerAction extends AbstractAction implements Translatable {

        public NewDataLayerAction() {
            super();
            // Sets NAME right away so the action has a label before anyone calls translate again.
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                // The chooser starts at the current path shared through CurrentPathFactory, so it
                // opens where the last file of any of these actions was picked.
                final JFileChooser fc = new JFileChooser(CurrentPathFactory.getCurrentPath().getPath()) {
                    @Override
                    public void approveSelection() {
                        try {
                            WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
                            File selectedDataFile = getSelectedFile();
                            log.info("Selecting data '{}'", selectedDataFile);
                            // The path is stored before the file is parsed, so the next chooser
                            // opens in this folder even if loading fails.
                            CurrentPathFactory.getCurrentPath().setPath(selectedDataFile);
                            DataPointCSV data = new DataPointCSVModel(selectedDataFile);
                            // The adapter wraps the parsed data for the settings panel and must be
                            // released once the dialog ends, which the inner finally below does.
                            DataPointCSVAdapter dataPointCSVAdapter =
                                    new DefaultDataPointCSVAdapter(data, Range.greaterThan(2));
                            try {
                                JPanelDataPointCSV panelDataPointCSV = new JPanelDataPointCSV();
                                panelDataPointCSV.bindDataPointCSVAdapter(dataPointCSVAdapter);
                                // When an options array is given, showOptionDialog returns the
                                // index of the chosen option, or -1 if the dialog is closed.
                                // Comparing with OK_OPTION (0) therefore goes on only when the
                                // first entry of getOptions() is picked.
                                if (JOptionPane.showOptionDialog(this,
                                        panelDataPointCSV,
                                        WelnorenLocale.getWelnorenString("OpenData.text"),
                                        JOptionPane.OK_CANCEL_OPTION,
                                        JOptionPane.PLAIN_MESSAGE,
                                        null,
                                        dataPointCSVAdapter.getOptions(),
                                        dataPointCSVAdapter.getInitialOption()) != JOptionPane.OK_OPTION) {
                                    // Returning skips super.approveSelection, so the chooser stays
                                    // open for another pick. Both finally blocks still release the
                                    // adapter and reset the cursor.
                                    return;
                                }
                                // The target container is read only after the user confirms, so it
                                // reflects the selection at that moment.
                                LayerContainer layerContainer = SelectionUtils.getLayerContainer(layerContainerSelectionModel);
                                log.info("Opening data '{}' with '{}' coordinate system",
                                        selectedDataFile,
                                        data.getCoordinateSystem().getName());
                                // The layer is built with the coordinate system held by the data
                                // after the settings panel was applied.
                                layerContainer.addLayer(
                                        ProjectFactory.getInstance().getLayerFactory().createDataLayer(
                                                data, data.getCoordinateSystem()));
                                // Only reached when loading succeeded; this closes the chooser
                                // with the approve result.
                                super.approveSelection();
                            } finally {
                                if (dataPointCSVAdapter != null) {
                                    dataPointCSVAdapter.release();
                                }
                            }

                        } catch (Exception ex) {
                            log.error("Error opening data", ex);
                            JOptionPaneException.showExceptionDialog(this, ex);
                        } finally {
                            // Runs on every path, including the early return, so the wait cursor
                            // never stays on.
                            WindowUtilities.setCursor(this, Cursor.DEFAULT_CURSOR);
                        }
                    }
                };
                fc.setFileFilter(new DefaultExtensionFileFilter(WelnorenLocale.getWelnorenString("DataFile.text"), "csv"));
                DataDirectoryUtils.installDataDirectoryInFileChooser(fc);
                fc.showOpenDialog(SwingUtilities.getWindowAncestor(e.getSource()));
            } catch (Exception ex) {
                log.error("Error opening data", ex);
                JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
            }
        }

        private void installCRSInFileChooser(final JFileChooser jFileChooser) {
            final FileChooserUI fileChooserUI = jFileChooser.getUI();
            if (fileChooserUI instanceof MetalFileChooserUI) {
                installCRSInMetalFileChooserUI(jFileChooser);
            } else {
                throw new UnsupportedOperationException("Unsupported FileChooserUI " + fileChooserUI);
            }
        }

        private void installCRSInMetalFileChooserUI(final JFileChooser jFileChooser) {
            JPanel bottomPanel = (JPanel) jFileChooser.getComponent(3);
            JPanel panelbuttons = (JPanel) bottomPanel.getComponent(3);
            bottomPanel.remove(panelbuttons);
            bottomPanel.add(panelbuttons);
        }

        @Override
        public void translate() {
            // Reads the label from the locale bundle, so calling this again after a locale change
            // renames the action.
            putValue(NAME, WelnorenLocale.getWelnorenString("Data.text"));
        }
    }

    /**
     * Adds one image layer per selected raster file. Several files may be picked at once.
     */
    private class NewImageLayerAction extends AbstractAction implements Translatable {

        NewImageLayerAction() {
            super();
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                final JFileChooser fc = new JFileChooser(CurrentPathFactory.getCurrentPath().getPath()) {
                    @Override
                    public void approveSelection() {
                        try {
                            WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
                            LayerContainer layerContainer = SelectionUtils.getLayerContainer(layerContainerSelectionModel);
                            // The files are added one by one. If one fails, the layers already
                            // added for earlier files stay in the container and the chooser stays
                            // open.
                            File[] selectedFiles = this.getSelectedFiles();
                            log.info("Selecting raster(s) {}", Arrays.asList(selectedFiles));
                            for (File selectedFile : selectedFiles) {
                                // The path ends up at the last file that was processed.
                                CurrentPathFactory.getCurrentPath().setPath(selectedFile);
                                log.info("Opening raster '{}'", selectedFile);
                                layerContainer.addLayer(
                                        ProjectFactory.getInstance().getLayerFactory().createImageLayer(selectedFile));
                            }
                            // Only reached when every selected file was added without an
                            // exception.
                            super.approveSelection();
                        } catch (Exception ex) {
                            log.error("Error opening raster", ex);
                            JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
                        } finally {
                            WindowUtilities.setCursor(this, Cursor.DEFAULT_CURSOR);
                        }
                    }
                };

                fc.setFileFilter(new Jp2kFileFilter());
                fc.setFileFilter(new WorldFileFilter());
                // Each call replaces the active filter, so the chooser opens with the GeoTIFF
                // filter, the last one set.
                fc.setFileFilter(new GeoTiffFileFilter());
                // Multi-selection is what makes getSelectedFiles in approveSelection return every
                // picked file.
                fc.setMultiSelectionEnabled(true);
                DataDirectoryUtils.installDataDirectoryInFileChooser(fc);
                fc.showOpenDialog(SwingUtilities.getWindowAncestor(e.getSource()));
            } catch (Exception ex) {
                log.error("Error opening raster", ex);
                JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
            }
        }

        @Override
        public void translate() {
            // Sets the action's label from the locale string.
            putValue(NAME, WelnorenLocale.getWelnorenString("Raster.text"));
        }
    }

    /**
     * Has an icon and a label; its enabled state is driven by the binding made in the constructor.
     */
    private class NewLayerAction extends AbstractAction implements Translatable {

        public NewLayerAction() {
            // The empty name is replaced at once by translate.
            super("", IconUtils.getIconResource("org/util/resources/icons/16x16/edit_add.png"));
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
        }

        @Override
        public void translate() {
            putValue(NAME, WelnorenLocale.getWelnorenString("NewLayer.text"));
        }
    }

    /**
     * Adds one Shapefile layer per selected file, in the same way the raster action does.
     */
    private class NewShapefileLayerAction extends AbstractAction implements Translatable {

        public NewShapefileLayerAction() {
            super();
            translate();
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                final JFileChooser fc = new JFileChooser(CurrentPathFactory.getCurrentPath().getPath()) {
                    @Override
                    public void approveSelection() {
                        try {
                            WindowUtilities.setCursor(this, Cursor.WAIT_CURSOR);
                            // The container is looked up once, before the loop, so every file in
                            // one pick goes to the same container.
                            LayerContainer layerContainer = SelectionUtils.getLayerContainer(layerContainerSelectionModel);
                            File[] selectedShapefiles = this.getSelectedFiles();
                            log.info("Selecting Shapefile(s) {}", Arrays.asList(selectedShapefiles));
                            // A failure stops the loop, but the layers already added stay added,
                            // and the chooser remains open.
                            for (File selectedFile : selectedShapefiles) {
                                CurrentPathFactory.getCurrentPath().setPath(selectedFile);
                                log.info("Opening Shapefile '{}'", selectedFile);
                                layerContainer.addLayer(
                                        ProjectFactory.getInstance().getLayerFactory().createShapefileLayer(selectedFile));
                            }
                            // Closes the chooser only after every Shapefile was added.
                            super.approveSelection();
                        } catch (Exception ex) {
                            log.error("Error opening Shapefile", ex);
                            // The error dialog is parented to the window of the menu or button
                            // that fired the action, not to the chooser.
                            JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
                        } finally {
                            WindowUtilities.setCursor(this, Cursor.DEFAULT_CURSOR);
                        }
                    }
                };

                // The Shapefile filter is the only filter this chooser sets.
                fc.setFileFilter(new GTShapefileFileFilter());
                fc.setMultiSelectionEnabled(true);
                DataDirectoryUtils.installDataDirectoryInFileChooser(fc);
                fc.showOpenDialog(SwingUtilities.getWindowAncestor(e.getSource()));
            } catch (Exception ex) {
                log.error("Error opening Shapefile", ex);
                JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
            }
        }

        @Override
        public void translate() {
            // Sets the action's label from the locale string.
            putValue(NAME, WelnorenLocale.getWelnorenString("Shapefile.text"));
        }
    }

    /**
     * Builds an application actions instance from given parameters.
     *
     * @param projectSelectionModel selection model that may change &mdash; in other actions of application &mdash; while
     *                              using this object.
     */
    public DefaultNewLayerActions(final ProjectSelectionModel projectSelectionModel) {
        // With the second argument true, the adapter listens for property changes on the bean, so
        // the value model below follows later changes of the selection.
        BeanAdapter<ProjectSelectionModel> projectSelectionModelBA =
                new BeanAdapter<ProjectSelectionModel>(projectSelectionModel, true);
        // This model is what SelectionUtils reads to find the target container when a file is
        // approved.
        layerContainerSelectionModel = projectSelectionModelBA.getValueModel("layerContainerSelection");

        // Copies the converter's value into the action's enabled property now and again on each
        // change of the layer container selection. Calling getNewLayerAction here creates the
        // cached instance, so later callers get the bound action.
        PropertyConnector.connectAndUpdate(
                new ProjectSelectionModel.SingleSelectionConverter(layerContainerSelectionModel),
                getNewLayerAction(), "enabled");
    }

    @Override
    public Action getNewDataLayerAction() {
        // Creates the data action on first call and returns that same instance afterwards.
        return (newDataLayerAction != null) ? newDataLayerAction : (newDataLayerAction = new NewDataLayerAction());
    }

    @Override
    public Action getNewLayerAction() {
        // Also called by the constructor, so this always returns the instance whose enabled state
        // is bound.
        return (newLayerAction != null) ? newLayerAction : (newLayerAction = new NewLayerAction());
    }

    @Override
    public Action getNewRasterLayerAction() {
        // Returns the cached raster action, creating it on first call.
        return (newRasterLayerAction != null) ? newRasterLayerAction : (newRasterLayerAction = new NewImageLayerAction());
    }

    @Override
    public Action getNewShapefileLayerAction() {
        // Returns the cached Shapefile action, creating it on first call.
        return (newShapefileLayerAction != null) ? newShapefileLayerAction : (newShapefileLayerAction = new NewShapefileLayerAction());
    }
}
