/*
 * Offers every ColorRamp value, and its renderer draws each one as a horizontal gradient icon
 * instead of text.
 */
package org.welnoren.swing.geotools.style;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.welnoren.model2.style.brewer.ColorRamp;

/**
 * Chooses a colour ramp, each shown as its gradient.
 */
public class JComboBoxColorRamp extends JComboBox<ColorRamp> {

	public JComboBoxColorRamp() {
		super(ColorRamp.values());
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Passing an empty value clears the text and the icon while keeping the selection
				// colours, so a null value renders an empty cell.
				super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
				if (value != null) {
					BufferedImage image = new BufferedImage(100, 14, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < image.getWidth(); x++) {
						for (int y = 0; y < image.getHeight(); y++) {
							// x / 99.0 maps columns 0 to 99 onto 0.0 to 1.0, so column 49 gets
							// about 0.495. Every row of a column has the same colour.
							image.setRGB(x, y, ((ColorRamp) value).getColor(x / 99.0).getRGB());
						}
					}
					setIcon(new ImageIcon(image));
				}
				return this;
			}
		});
	}

	public ColorRamp getSelectedColorRamp() {
		return (ColorRamp) getSelectedItem();
	}
}
