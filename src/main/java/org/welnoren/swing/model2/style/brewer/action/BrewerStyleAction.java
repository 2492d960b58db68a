/*
 * Finds the raster layer behind the selected stylable layer with a LayerAdapter visitor. It starts
 * from that layer's BrewerStyle, or from a default ramp with 5 classes, and shows a class spinner
 * and a ramp chooser. Each change sets a newly built BrewerStyle on the raster layer at once. OK
 * keeps the last style; any other answer restores the previous one. A failure in any step is shown
 * in an exception dialog.
 */
package org.welnoren.swing.model2.style.brewer.action;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.util.i18n.Translatable;
import org.util.swing.SwingUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.SelectionUtils;
import org.welnoren.model.StylableLayer;
import org.welnoren.model2.layer.raster.RasterLayer;
import org.welnoren.model2.layer.visitor.LayerAdapter;
import org.welnoren.model2.style.Style;
import org.welnoren.model2.style.brewer.BrewerStyle;
import org.welnoren.model2.style.brewer.ColorRamp;
import org.welnoren.swing.geotools.style.JComboBoxColorRamp;

import com.jgoodies.binding.value.ValueModel;

/**
 * Palette 2: colours the selected raster layer's values by equal intervals from a colour ramp,
 * through the model2 style of the layer. Each change is drawn at once; Cancel puts the previous
 * style back.
 */
public class BrewerStyleAction extends AbstractAction implements Translatable {

	private final ValueModel layerSelectionModel;

	public BrewerStyleAction(ValueModel layerSelectionModel) {
		this.layerSelectionModel = layerSelectionModel;
		translate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			final StylableLayer layer = SelectionUtils.getSelectedLayer(layerSelectionModel, StylableLayer.class);
			// A one-element array lets the anonymous visitor store the raster layer; it stays null
			// when the layer is not a raster layer. The getStyle call then throws, and the catch
			// shows the error.
			final RasterLayer[] rasterLayer = new RasterLayer[1];
			layer.accept(new LayerAdapter() {
				@Override
				public void visit(RasterLayer visited) {
					rasterLayer[0] = visited;
				}
			});
			Style previousStyle = rasterLayer[0].getStyle();
			// Any other previous style, or null, only gets default start values: RED_YELLOW_GREEN
			// with 5 classes.
			BrewerStyle style = previousStyle instanceof BrewerStyle ? (BrewerStyle) previousStyle
					: new BrewerStyle(ColorRamp.RED_YELLOW_GREEN, 5);
			// Classes run from 2 to 12 in steps of 1; SpinnerNumberModel throws
			// IllegalArgumentException if the stored class number lies outside that range.
			final JSpinner classes = new JSpinner(new SpinnerNumberModel(style.getClassNumber(), 2, 12, 1));
			final JComboBoxColorRamp colorRamps = new JComboBoxColorRamp();
			colorRamps.setSelectedItem(style.getColorRamp());
			// Both controls are read on every run, so a change to either one builds a style with
			// the other's current value.
			Runnable apply = () -> rasterLayer[0].setStyle(new BrewerStyle(colorRamps.getSelectedColorRamp(),
					((Number) classes.getValue()).intValue()));
			classes.addChangeListener(event -> apply.run());
			colorRamps.addActionListener(event -> apply.run());
			// Applied once before the dialog, so the layer already shows the start style, even a
			// default that replaced a non-Brewer style, until Cancel restores it.
			apply.run();
			JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
			panel.add(new JLabel(WelnorenLocale.getWelnorenString("PaletteClasses.text")));
			panel.add(classes);
			panel.add(new JLabel(WelnorenLocale.getWelnorenString("PaletteRamp.text")));
			panel.add(colorRamps);
			// Cancel, Escape and closing the window all return something other than OK_OPTION, and
			// all lead to the restore.
			if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(e.getSource()), panel,
					WelnorenLocale.getWelnorenString("Palette2.text"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
				// The exact previous style object goes back, null included.
				rasterLayer[0].setStyle(previousStyle);
				// without model2 style, the layer is drawn with its own style
				if (previousStyle == null)
					layer.setStyle(layer.getStyle());
			}
		} catch (Exception ex) {
			JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), ex);
		}
	}

	@Override
	public void translate() {
		putValue(Action.NAME, WelnorenLocale.getWelnorenString("Palette2.text"));
	}
}
