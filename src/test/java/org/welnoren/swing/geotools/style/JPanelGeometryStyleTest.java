package org.welnoren.swing.geotools.style;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Optional;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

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

import edu.rice.cs.plt.tuple.Pair;

class JPanelGeometryStyleTest {

	@Test
	void cancelPutsThePreviousStyleBack(@TempDir Path directory) throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		DatasetLayer layer = DataLayers.create(directory);
		Style initialStyle = layer.getStyle();
		ProjectSelectionModel selectionModel = new ProjectSelectionModel();
		selectionModel.setLayerSelection(Collections.singletonList(new Pair<LayerContainer, AbstractLayer>(null, layer)));
		DefaultStyleActions styleActions = new DefaultStyleActions(selectionModel);

		SwingUtilities.invokeLater(() -> styleActions.getGeometryStyleAction()
				.actionPerformed(new ActionEvent(new JButton(), ActionEvent.ACTION_PERFORMED, null)));
		JDialog dialog = waitForDialog();
		SwingUtilities.invokeAndWait(() -> ((JSpinner) find(dialog, JSpinner.class::isInstance)).setValue(4.0));
		assertEquals(PointStyle.class, layer.getStyle().getClass());
		assertNotEquals(initialStyle, layer.getStyle());
		String cancel = UIManager.getString("OptionPane.cancelButtonText");
		SwingUtilities.invokeAndWait(() -> ((JButton) find(dialog,
				component -> component instanceof JButton && cancel.equals(((JButton) component).getText()))).doClick());
		for (int attempt = 0; attempt < 50 && dialog.isShowing(); attempt++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(() -> {
		});

		assertEquals(initialStyle, layer.getStyle());
		assertSame(((Stylable) layer.getStyle()).getStyle(), layer.getFeatureLayer().getStyle());
	}

	private static JDialog waitForDialog() throws InterruptedException {
		for (int attempt = 0; attempt < 100; attempt++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing())
					return (JDialog) window;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog shown");
	}

	private static Component find(Container container, Predicate<Component> predicate) {
		for (Component component : container.getComponents()) {
			if (predicate.test(component))
				return component;
			if (component instanceof Container) {
				Component found = find((Container) component, predicate);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
