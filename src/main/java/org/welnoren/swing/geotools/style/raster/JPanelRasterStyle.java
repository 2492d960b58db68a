/*
 * Two radio buttons choose between a colour ramp and the grey ramp, and the ramp combo box is
 * enabled only for colour. Once bound, each choice writes a new style into the adapter's style
 * model. While the panel sits inside a JOptionPane, it listens to the pane's value property and
 * commits the adapter when the value is OK. The listener is attached in addNotify and removed in
 * removeNotify.
 */
package org.welnoren.swing.geotools.style.raster;

import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.geotools.model.style.ColorRasterStyle;
import org.welnoren.geotools.model.style.GrayscaleRasterStyle;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.StyleFactory;
import org.welnoren.swing.geotools.model.RasterableAdapter;
import org.welnoren.swing.geotools.style.JComboBoxColorRamp;

/**
 * Chooses a colour ramp or the grey ramp over a raster's band. Inside an option pane, its OK
 * keeps the style; closing the pane otherwise leaves it to the adapter's release, which drops it.
 */
public class JPanelRasterStyle extends JPanel {

	private final JRadioButton colorButton = new JRadioButton();
	private final JRadioButton greyButton = new JRadioButton();
	private final JComboBoxColorRamp colorRamps = new JComboBoxColorRamp();
	private RasterableAdapter rasterableAdapter;
	private JOptionPane optionPane;
	/**
	 * The pane's value is a boxed Integer, so OK is matched with equals. A commit failure is shown
	 * in a dialog instead of escaping the listener.
	 */
	private final PropertyChangeListener optionListener = evt -> {
		if (Integer.valueOf(JOptionPane.OK_OPTION).equals(evt.getNewValue()) && rasterableAdapter != null) {
			try {
				rasterableAdapter.commit();
			} catch (RuntimeException e) {
				JOptionPaneException.showExceptionDialog(this, e);
			}
		}
	};

	public JPanelRasterStyle() {
		super(new GridLayout(0, 2, 8, 4));
		colorButton.setText(WelnorenLocale.getWelnorenString("ColorRamp.text"));
		greyButton.setText(WelnorenLocale.getWelnorenString("GreyRamp.text"));
		ButtonGroup group = new ButtonGroup();
		group.add(colorButton);
		group.add(greyButton);
		add(colorButton);
		add(colorRamps);
		add(greyButton);
		// The combo box stays disabled until the colour ramp is chosen.
		colorRamps.setEnabled(false);
		colorButton.addActionListener(e -> update());
		greyButton.addActionListener(e -> update());
		colorRamps.addActionListener(e -> update());
	}

	/**
	 * Shows the adapter's style, then sets each choice in it.
	 */
	public void bind(RasterableAdapter rasterableAdapter) {
		// Clearing the adapter first makes update return early, so the combo box's action event
		// from setSelectedItem does not write the style back into the model.
		this.rasterableAdapter = null;
		Object style = rasterableAdapter.getStyleModel().getValue();
		if (style instanceof ColorRasterStyle) {
			colorButton.setSelected(true);
			colorRamps.setSelectedItem(((ColorRasterStyle) style).getColorRamp());
		} else if (style instanceof GrayscaleRasterStyle) {
			greyButton.setSelected(true);
		}
		// If the style is of neither type, no button is selected and the combo box stays disabled.
		colorRamps.setEnabled(colorButton.isSelected());
		this.rasterableAdapter = rasterableAdapter;
	}

	private void update() {
		colorRamps.setEnabled(colorButton.isSelected());
		// Nothing is written before bind or while neither button is selected.
		if (rasterableAdapter == null || !colorButton.isSelected() && !greyButton.isSelected())
			return;
		StyleFactory styleFactory = ProjectFactory.getInstance().getStyleFactory();
		if (colorButton.isSelected()) {
			// A new style is created on every choice rather than editing the one already in the
			// model.
			ColorRasterStyle style = (ColorRasterStyle) styleFactory.createColorRasterStyle();
			style.setColorRamp(colorRamps.getSelectedColorRamp());
			rasterableAdapter.getStyleModel().setValue(style);
		} else {
			rasterableAdapter.getStyleModel().setValue(styleFactory.createGrayscaleRasterStyle());
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The pane is found only if the panel is already inside one when it is added to the
		// hierarchy.
		optionPane = (JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, this);
		if (optionPane != null)
			optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, optionListener);
	}

	@Override
	public void removeNotify() {
		// The listener is removed from the same pane it was added to, so moving the panel does not
		// leave it behind.
		if (optionPane != null)
			optionPane.removePropertyChangeListener(JOptionPane.VALUE_PROPERTY, optionListener);
		optionPane = null;
		super.removeNotify();
	}
}
