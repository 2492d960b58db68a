/*
 * Opens the geometry style dialog for a one-point layer through the style action, changes a
 * spinner and cancels. It checks that the edited style showed on the layer while the dialog was
 * open and that Cancel puts back the original style object. Swing work runs on the event thread
 * while the test thread waits for the dialog and then polls for it to close.
 */
package org.welnoren.swing.geotools.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.welnoren.SwingTests.find;
import static org.welnoren.SwingTests.waitForDialog;

import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.welnoren.geotools.model.Stylable;
import org.welnoren.geotools.model.style.PointStyle;
import org.welnoren.main.ProjectSelectionModel;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.factory.model.layer.DatasetLayer;
import org.welnoren.main.swing.DefaultStyleActions;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.Style;
import org.welnoren.r.model2.RTests;

import edu.rice.cs.plt.tuple.Pair;

class JPanelGeometryStyleTest {

	@Test
	void cancelPutsThePreviousStyleBack(@TempDir Path directory) throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		DatasetLayer layer = (DatasetLayer) RTests.layer(directory, DefaultGeographicCRS.WGS84, new double[][] { { 0, 0, 1 } });
		Style initialStyle = layer.getStyle();
		ProjectSelectionModel selectionModel = new ProjectSelectionModel();
		// The selection holds only the layer; its container is left null.
		selectionModel.setLayerSelection(Collections.singletonList(new Pair<LayerContainer, AbstractLayer>(null, layer)));
		DefaultStyleActions styleActions = new DefaultStyleActions(selectionModel);

		// invokeLater keeps the test thread free while the action shows its dialog; waitForDialog
		// then finds that dialog from the test thread.
		SwingUtilities.invokeLater(() -> styleActions.getGeometryStyleAction()
				.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, null)));
		JDialog dialog = waitForDialog();
		// Changing the first spinner found applies a new point style to the layer while the dialog
		// is still open.
		SwingUtilities.invokeAndWait(() -> find(dialog, JSpinner.class, spinner -> true).setValue(4.0));
		assertEquals(PointStyle.class, layer.getStyle().getClass());
		assertNotEquals(initialStyle, layer.getStyle());
		// The button is found by its look-and-feel text, so the lookup follows the current locale.
		String cancel = UIManager.getString("OptionPane.cancelButtonText");
		SwingUtilities.invokeAndWait(() -> find(dialog, JButton.class, button -> cancel.equals(button.getText())).doClick());
		// Waits at most 50 × 100 ms for the dialog to close.
		for (int attempt = 0; attempt < 50 && dialog.isShowing(); attempt++)
			Thread.sleep(100);
		// An empty task: invokeAndWait returns only once the events queued before it have run.
		SwingUtilities.invokeAndWait(() -> {
		});

		assertEquals(initialStyle, layer.getStyle());
		// The layer's drawn style must be the same instance as the restored style's own.
		assertSame(((Stylable) layer.getStyle()).getStyle(), layer.getFeatureLayer().getStyle());
	}
}
