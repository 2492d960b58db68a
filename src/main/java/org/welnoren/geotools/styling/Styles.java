package org.welnoren.geotools.styling;

import java.awt.Color;
import java.awt.image.Raster;

import org.apache.commons.lang3.ArrayUtils;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.styling.ColorMap;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.Symbolizer;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.expression.Expression;

/**
 * Builds the GeoTools styles of the program's styles.
 */
public final class Styles {

	static final StyleBuilder BUILDER = new StyleBuilder();
	private static final FilterFactory2 FILTER_FACTORY = BUILDER.getFilterFactory();

	private Styles() {
	}

	public static Style style(Symbolizer symbolizer) {
		return BUILDER.createStyle(symbolizer);
	}

	/**
	 * The classNumber + 1 limits of equal intervals from min to max.
	 */
	public static double[] equalIntervals(double min, double max, int classNumber) {
		double[] limits = new double[classNumber + 1];
		for (int i = 0; i < classNumber; i++) {
			limits[i] = min + i * (max - min) / classNumber;
		}
		limits[classNumber] = max;
		return limits;
	}

	/**
	 * One rule per class of the attribute: class i holds limits[i] <= value < limits[i + 1], the
	 * last class also its upper limit.
	 */
	public static Style palette(GeometryKind kind, String attribute, double[] limits, Color[] colors) {
		Expression property = FILTER_FACTORY.property(attribute);
		Rule[] rules = new Rule[limits.length - 1];
		for (int i = 0; i < rules.length; i++) {
			Expression low = FILTER_FACTORY.literal(limits[i]), high = FILTER_FACTORY.literal(limits[i + 1]);
			rules[i] = rule(kind, colors[i], i == rules.length - 1 ? FILTER_FACTORY.between(property, low, high)
					: FILTER_FACTORY.and(FILTER_FACTORY.greaterOrEqual(property, low), FILTER_FACTORY.less(property, high)));
			rules[i].setName(limits[i] + " - " + limits[i + 1]);
		}
		return style(rules);
	}

	/**
	 * One rule per value of the attribute.
	 */
	public static Style palette(GeometryKind kind, String attribute, String[] values, Color[] colors) {
		Rule[] rules = new Rule[values.length];
		for (int i = 0; i < values.length; i++) {
			rules[i] = rule(kind, colors[i],
					FILTER_FACTORY.equals(FILTER_FACTORY.property(attribute), FILTER_FACTORY.literal(values[i])));
			rules[i].setName(values[i]);
		}
		return style(rules);
	}

	private static Rule rule(GeometryKind kind, Color color, Filter filter) {
		Rule rule = BUILDER.createRule(kind == GeometryKind.LINE ? kind.createSymbolizer(color, color, 2, 0)
				: kind.createSymbolizer(color, Color.DARK_GRAY, 0.5, 8));
		rule.setFilter(filter);
		return rule;
	}

	private static Style style(Rule... rules) {
		Style style = BUILDER.createStyle();
		style.featureTypeStyles().add(BUILDER.createFeatureTypeStyle(null, rules));
		return style;
	}

	/**
	 * The minimum and maximum of the coverage's first band, without NaN and no-data values; 0 and
	 * 0 when it has no value.
	 */
	public static double[] range(GridCoverage2D coverage) {
		Raster raster = coverage.getRenderedImage().getData();
		double[] samples = raster.getSamples(raster.getMinX(), raster.getMinY(), raster.getWidth(),
				raster.getHeight(), 0, (double[]) null);
		double[] noData = coverage.getSampleDimension(0).getNoDataValues();
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (double sample : samples) {
			if (!Double.isNaN(sample) && !ArrayUtils.contains(noData, sample)) {
				min = Math.min(min, sample);
				max = Math.max(max, sample);
			}
		}
		return min <= max ? new double[] { min, max } : new double[] { 0, 0 };
	}

	/**
	 * A style drawing the coverage through the colour map; without colour map, a grey stretch.
	 */
	public static Style raster(ColorMap colorMap) {
		return style(BUILDER.createRasterSymbolizer(colorMap, 1));
	}

	/**
	 * A colour ramp whose colours are spread evenly over the range.
	 */
	public static ColorMap ramp(double[] range, Color[] colors) {
		double[] quantities = new double[colors.length];
		for (int i = 0; i < colors.length; i++) {
			quantities[i] = colors.length == 1 ? range[0]
					: range[0] + i * (range[1] - range[0]) / (colors.length - 1);
		}
		return colorMap(quantities, colors, ColorMap.TYPE_RAMP);
	}

	/**
	 * Intervals: colour i for the values below limits[i + 1] (the last one up to the maximum).
	 */
	public static ColorMap intervals(double[] limits, Color[] colors) {
		double[] quantities = new double[colors.length];
		System.arraycopy(limits, 1, quantities, 0, colors.length);
		return colorMap(quantities, colors, ColorMap.TYPE_INTERVALS);
	}

	private static ColorMap colorMap(double[] quantities, Color[] colors, int type) {
		String[] labels = new String[quantities.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.valueOf(quantities[i]);
		}
		return BUILDER.createColorMap(labels, quantities, colors, type);
	}
}
