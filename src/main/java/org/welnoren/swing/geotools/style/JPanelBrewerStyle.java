/*
 * Lists a layer's numeric and text attributes and preselects the attribute, ramp and class count
 * of an existing brewer style. It then applies a new brewer style at construction and on every
 * change. Each apply reads the attribute's values from all features. A numeric attribute gets
 * equal-interval limits between its minimum and maximum. A text attribute gets one class per
 * sorted distinct value. A failure during construction is thrown; later failures are shown in a
 * dialog.
 */
package org.welnoren.swing.geotools.style;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.DoubleSummaryStatistics;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.style.BrewerStyle;
import org.welnoren.geotools.styling.Styles;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.ProjectFactory;

/**
 * Colours a layer's features by classes of one attribute (equal intervals of a number, one class
 * per text value) from a colour ramp; the palette is set on the layer at once and at each change.
 */
public class JPanelBrewerStyle extends JPanel {

	private final FeaturableLayer layer;
	private final SimpleFeatureSource featureSource;
	private final JComboBox<String> attributes = new JComboBox<String>();
	/**
	 * Five classes by default, limited to 2 through 12 in steps of 1.
	 */
	private final JSpinner classes = new JSpinner(new SpinnerNumberModel(5, 2, 12, 1));
	private final JComboBoxColorRamp colorRamps = new JComboBoxColorRamp();

	public JPanelBrewerStyle(FeaturableLayer layer) throws Exception {
		super(new GridLayout(0, 2, 8, 4));
		this.layer = layer;
		// The layer must also be Featurable, or this cast fails.
		featureSource = ((Featurable) layer).getSimpleFeatureSource();
		for (AttributeDescriptor descriptor : featureSource.getSchema().getAttributeDescriptors()) {
			Class<?> binding = descriptor.getType().getBinding();
			// Geometry columns are skipped; only number and string attributes can carry a palette.
			if (!(descriptor instanceof GeometryDescriptor)
					&& (Number.class.isAssignableFrom(binding) || String.class.equals(binding)))
				attributes.addItem(descriptor.getLocalName());
		}
		if (layer.getStyle() instanceof BrewerStyle) {
			BrewerStyle style = (BrewerStyle) layer.getStyle();
			// A name missing from the list leaves the first attribute selected, because a
			// non-editable combo box ignores unknown items.
			attributes.setSelectedItem(style.getAttribute());
			colorRamps.setSelectedItem(style.getColorRamp());
			// Only a style with limits, that is a numeric palette, restores the class count,
			// clamped into the spinner's range: 15 becomes 12 and 1 becomes 2.
			if (style.getLimits() != null)
				classes.setValue(Math.max(2, Math.min(12, style.getClassNumber())));
		}
		add(new JLabel(WelnorenLocale.getWelnorenString("PaletteAttribute.text")));
		add(attributes);
		add(new JLabel(WelnorenLocale.getWelnorenString("PaletteClasses.text")));
		add(classes);
		add(new JLabel(WelnorenLocale.getWelnorenString("PaletteRamp.text")));
		add(colorRamps);
		// The listeners are added after the preselection and the first apply, so setting up the
		// panel triggers only this one apply.
		apply();
		attributes.addActionListener(e -> applyOrShow());
		colorRamps.addActionListener(e -> applyOrShow());
		classes.addChangeListener(e -> applyOrShow());
	}

	private void applyOrShow() {
		try {
			apply();
		} catch (Exception e) {
			JOptionPaneException.showExceptionDialog(this, e);
		}
	}

	/**
	 * Sets on the layer the palette of the chosen attribute, number of classes and ramp.
	 */
	private void apply() throws Exception {
		String attribute = (String) attributes.getSelectedItem();
		boolean numeric = Number.class.isAssignableFrom(featureSource.getSchema().getDescriptor(attribute)
				.getType().getBinding());
		// The class count matters only for numbers, because text values always get one class each.
		classes.setEnabled(numeric);
		BrewerStyle style = (BrewerStyle) ProjectFactory.getInstance().getStyleFactory().createBrewerStyle();
		style.setColorRamp(colorRamps.getSelectedColorRamp());
		List<Object> values = getValues(attribute);
		if (numeric) {
			DoubleSummaryStatistics range = values.stream().mapToDouble(value -> ((Number) value).doubleValue())
					.summaryStatistics();
			// With no non-null values, the limits fall back to {0, 0} instead of coming from empty
			// statistics.
			style.setLimits(attribute, values.isEmpty() ? new double[] { 0, 0 }
					: Styles.equalIntervals(range.getMin(), range.getMax(), ((Number) classes.getValue()).intValue()));
		} else
			style.setValues(attribute, values.stream().map(Object::toString).distinct().sorted().toArray(String[]::new));
		layer.setStyle(style);
	}

	/**
	 * The attribute's values of the features, without nulls.
	 */
	private List<Object> getValues(String attribute) throws IOException {
		List<Object> values = new ArrayList<Object>();
		// try-with-resources closes the feature iterator even when reading fails.
		try (SimpleFeatureIterator features = featureSource.getFeatures().features()) {
			while (features.hasNext()) {
				Object value = features.next().getAttribute(attribute);
				if (value != null)
					values.add(value);
			}
		}
		return values;
	}

	/**
	 * The panel holds no listener outside itself: nothing is left to release.
	 */
	public void release() {
	}
}
