/*
 * Edits a working copy of a layer's geometry style. The copy is a clone of the current style when
 * its geometry kind matches the layer's schema, otherwise a new style of that kind. The rows
 * depend on the kind: fill colour for everything but lines, stroke colour and width for all, and
 * point size for points only. Each edit clones the working copy, changes the clone and sets it on
 * the layer. The field is replaced only if the layer accepts the clone.
 */
package org.welnoren.swing.geotools.style;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.style.GeometryStyle;
import org.welnoren.geotools.styling.GeometryKind;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.StyleFactory;

/**
 * Edits the fill colour, stroke colour and width and point size of a layer's points, lines or
 * polygons; each change is set on the layer at once.
 */
public class JPanelGeometryStyle extends JPanel {

	private final FeaturableLayer layer;
	private GeometryStyle style;

	public JPanelGeometryStyle(FeaturableLayer layer) {
		super(new GridLayout(0, 2, 8, 4));
		this.layer = layer;
		// The kind is derived from the layer's feature schema.
		GeometryKind kind = GeometryKind.of(((Featurable) layer).getSimpleFeatureSource().getSchema());
		// An existing style is reused only when its kind matches. It is cloned so that edits never
		// alter the layer's own object.
		if (layer.getStyle() instanceof GeometryStyle && ((GeometryStyle) layer.getStyle()).getGeometryKind() == kind) {
			style = (GeometryStyle) layer.getStyle().clone();
		} else {
			StyleFactory styleFactory = ProjectFactory.getInstance().getStyleFactory();
			// Any kind other than line or polygon gets a point style.
			style = (GeometryStyle) (kind == GeometryKind.LINE ? styleFactory.createLineStyle()
					: kind == GeometryKind.POLYGON ? styleFactory.createPolygonStyle() : styleFactory.createPointStyle());
		}
		if (kind != GeometryKind.LINE)
			add("FillColor.text", colorButton("FillColor.text", GeometryStyle::getFillColor, GeometryStyle::setFillColor));
		add("StrokeColor.text", colorButton("StrokeColor.text", GeometryStyle::getStrokeColor, GeometryStyle::setStrokeColor));
		// Stroke width ranges from 0 to 20 in steps of 0.5.
		add("StrokeWidth.text", spinner(style.getStrokeWidth(), 0, 20, 0.5, GeometryStyle::setStrokeWidth));
		if (kind == GeometryKind.POINT)
			add("PointSize.text", spinner(style.getSize(), 1, 50, 1, GeometryStyle::setSize));
	}

	private void add(String key, JComponent component) {
		add(new JLabel(WelnorenLocale.getWelnorenString(key)));
		add(component);
	}

	private JButton colorButton(final String key, final Function<GeometryStyle, Color> getter,
			final BiConsumer<GeometryStyle, Color> setter) {
		// The button's icon shows the colour the style has now.
		final JButton button = new JButton(icon(getter.apply(style)));
		button.addActionListener(e -> {
			// The chooser starts at the current colour. It returns null on cancel, which changes
			// nothing.
			Color color = JColorChooser.showDialog(this, WelnorenLocale.getWelnorenString(key), getter.apply(style));
			if (color != null) {
				button.setIcon(icon(color));
				// The lambda parameter shadows the field; it receives the clone made in change.
				change(style -> setter.accept(style, color));
			}
		});
		return button;
	}

	private static ImageIcon icon(Color color) {
		BufferedImage image = new BufferedImage(32, 12, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, 32, 12);
		graphics.dispose();
		return new ImageIcon(image);
	}

	private JSpinner spinner(double value, double min, double max, double step, final BiConsumer<GeometryStyle, Double> setter) {
		// The initial value is clamped because SpinnerNumberModel throws for a value outside its
		// range; a width of 25 starts at 20.
		final JSpinner spinner = new JSpinner(new SpinnerNumberModel(Math.max(min, Math.min(max, value)), min, max, step));
		// Every spinner change sets a new style on the layer with the value as a double.
		spinner.addChangeListener(e -> change(style -> setter.accept(style, ((Number) spinner.getValue()).doubleValue())));
		return spinner;
	}

	/**
	 * Sets on the layer a copy of the style with the change.
	 */
	private void change(Consumer<GeometryStyle> change) {
		// Editing a clone keeps the field unchanged when the layer rejects the new style.
		GeometryStyle newStyle = (GeometryStyle) style.clone();
		change.accept(newStyle);
		try {
			layer.setStyle(newStyle);
			style = newStyle;
		} catch (Exception e) {
			JOptionPaneException.showExceptionDialog(this, e);
		}
	}

	/**
	 * The panel holds no listener outside itself: nothing is left to release.
	 */
	public void release() {
	}
}
