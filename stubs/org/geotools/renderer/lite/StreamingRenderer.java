/*
 * Stand-in for GeoTools' gt-render StreamingRenderer (org.geotools.renderer.lite), absent from
 * the served geotools-wrapper: draws feature geometries in their symbolizers' colours and the
 * coverages' band 0 through a raster symbolizer's colour map or a grey stretch.
 */
package org.geotools.renderer.lite;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.util.CoverageUtilities;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.Envelope2D;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;
import org.locationtech.jts.awt.ShapeWriter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Puntal;
import org.opengis.feature.Feature;
import org.opengis.feature.GeometryAttribute;
import org.opengis.filter.expression.Expression;
import org.opengis.metadata.spatial.PixelOrientation;
import org.opengis.referencing.operation.MathTransform2D;
import it.geosolutions.jaiext.range.NoDataContainer;

/**
 * Draws the visible layers of its map content, index 0 first, assuming they share the map's
 * CRS. Feature rules whose filter (none = all) matches apply, else-rules when none did. A colour
 * map ramp interpolates between entries; intervals give each value the first entry whose quantity
 * exceeds it (the last beyond); values need an exact quantity. NaN and no-data are clear.
 */
public class StreamingRenderer {

	private static final Logger LOGGER = Logger.getLogger(StreamingRenderer.class.getName());

	private MapContent mapContent;

	public MapContent getMapContent() {
		return mapContent;
	}

	public void setMapContent(MapContent mapContent) {
		this.mapContent = mapContent;
	}

	public void paint(Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea) {
		if (mapContent == null || mapArea == null || mapArea.isEmpty() || paintArea.isEmpty())
			return;
		double scaleX = paintArea.width / mapArea.getWidth(), scaleY = paintArea.height / mapArea.getHeight();
		AffineTransform worldToScreen = new AffineTransform(scaleX, 0, 0, -scaleY,
				paintArea.x - mapArea.getMinX() * scaleX, paintArea.y + mapArea.getMaxY() * scaleY);
		for (Layer layer : mapContent.layers()) {
			if (!layer.isVisible())
				continue;
			Graphics2D g = (Graphics2D) graphics.create();
			try {
				g.clip(paintArea);
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				if (layer instanceof FeatureLayer)
					paintFeatures(g, (FeatureLayer) layer, worldToScreen);
				else if (layer instanceof GridCoverageLayer)
					paintCoverage(g, (GridCoverageLayer) layer, worldToScreen);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Cannot draw the layer " + layer.getTitle(), e);
			} finally {
				g.dispose();
			}
		}
	}

	private void paintFeatures(Graphics2D g, FeatureLayer layer, AffineTransform worldToScreen)
			throws Exception {
		Style style = layer.getStyle();
		if (style == null)
			return;
		ShapeWriter shapeWriter = new ShapeWriter(
				(source, destination) -> worldToScreen.transform(new Point2D.Double(source.x, source.y), destination));
		try (FeatureIterator<? extends Feature> features = layer.getFeatureSource().getFeatures().features()) {
			while (features.hasNext()) {
				Feature feature = features.next();
				for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles()) {
					List<Rule> elseRules = new ArrayList<Rule>();
					boolean matched = false;
					for (Rule rule : featureTypeStyle.rules()) {
						if (rule.isElseFilter()) {
							elseRules.add(rule);
						} else if (rule.getFilter() == null || rule.getFilter().evaluate(feature)) {
							matched = true;
							paintRule(g, rule, feature, shapeWriter, worldToScreen);
						}
					}
					if (!matched) {
						for (Rule rule : elseRules)
							paintRule(g, rule, feature, shapeWriter, worldToScreen);
					}
				}
			}
		}
	}

	private void paintRule(Graphics2D g, Rule rule, Feature feature, ShapeWriter shapeWriter,
			AffineTransform worldToScreen) {
		for (Symbolizer symbolizer : rule.symbolizers()) {
			Geometry geometry = null;
			if (symbolizer.getGeometry() != null) {
				geometry = symbolizer.getGeometry().evaluate(feature, Geometry.class);
			} else {
				GeometryAttribute property = feature.getDefaultGeometryProperty();
				if (property != null && property.getValue() instanceof Geometry)
					geometry = (Geometry) property.getValue();
			}
			if (geometry == null || geometry.isEmpty())
				continue;
			if (symbolizer instanceof PointSymbolizer) {
				Geometry points = geometry instanceof Puntal ? geometry : geometry.getCentroid();
				for (int i = 0; i < points.getNumGeometries(); i++) {
					Point2D point = worldToScreen.transform(new Point2D.Double(
							points.getGeometryN(i).getCoordinate().x, points.getGeometryN(i).getCoordinate().y), null);
					paintGraphic(g, ((PointSymbolizer) symbolizer).getGraphic(), feature, point);
				}
			} else if (symbolizer instanceof LineSymbolizer) {
				stroke(g, shapeWriter.toShape(geometry), ((LineSymbolizer) symbolizer).getStroke(), feature, 1);
			} else if (symbolizer instanceof PolygonSymbolizer) {
				Shape shape = shapeWriter.toShape(geometry);
				fill(g, shape, ((PolygonSymbolizer) symbolizer).getFill(), feature, 1);
				stroke(g, shape, ((PolygonSymbolizer) symbolizer).getStroke(), feature, 1);
			}
		}
	}

	/** The graphic's first mark (circle, triangle, else square) of its size, 6 by default. */
	private void paintGraphic(Graphics2D g, Graphic graphic, Feature feature, Point2D point) {
		Mark mark = null;
		double size = 6, opacity = 1;
		if (graphic != null) {
			mark = (Mark) graphic.graphicalSymbols().stream().filter(Mark.class::isInstance).findFirst().orElse(null);
			size = number(graphic.getSize(), feature, size);
			opacity = number(graphic.getOpacity(), feature, opacity);
		}
		String name = mark == null ? null : evaluate(mark.getWellKnownName(), feature, String.class);
		double x = point.getX() - size / 2, y = point.getY() - size / 2;
		Shape shape;
		if ("circle".equalsIgnoreCase(name)) {
			shape = new Ellipse2D.Double(x, y, size, size);
		} else if ("triangle".equalsIgnoreCase(name)) {
			Path2D.Double triangle = new Path2D.Double();
			triangle.moveTo(x, y + size);
			triangle.lineTo(x + size / 2, y);
			triangle.lineTo(x + size, y + size);
			triangle.closePath();
			shape = triangle;
		} else {
			shape = new Rectangle2D.Double(x, y, size, size);
		}
		if (mark == null) {
			g.setColor(Color.GRAY);
			g.fill(shape);
		} else {
			fill(g, shape, mark.getFill(), feature, opacity);
			stroke(g, shape, mark.getStroke(), feature, opacity);
		}
	}

	private void fill(Graphics2D g, Shape shape, Fill fill, Object feature, double opacity) {
		if (fill != null) {
			g.setColor(color(fill.getColor(), fill.getOpacity(), feature, Color.GRAY, opacity));
			g.fill(shape);
		}
	}

	private void stroke(Graphics2D g, Shape shape, Stroke stroke, Object feature, double opacity) {
		if (stroke != null) {
			g.setColor(color(stroke.getColor(), stroke.getOpacity(), feature, Color.BLACK, opacity));
			g.setStroke(new BasicStroke((float) number(stroke.getWidth(), feature, 1)));
			g.draw(shape);
		}
	}

	private static <T> T evaluate(Expression expression, Object object, Class<T> type) {
		return expression == null ? null : expression.evaluate(object, type);
	}

	private static double number(Expression expression, Object object, double defaultValue) {
		Double value = evaluate(expression, object, Double.class);
		return value == null ? defaultValue : value;
	}

	private static Color color(Expression color, Expression opacity, Object object, Color defaultColor,
			double factor) {
		Color value = evaluate(color, object, Color.class);
		if (value == null)
			value = defaultColor;
		double alpha = Math.max(0, Math.min(1, number(opacity, object, 1) * factor));
		return new Color(value.getRed(), value.getGreen(), value.getBlue(),
				(int) Math.round(alpha * value.getAlpha()));
	}

	private void paintCoverage(Graphics2D g, GridCoverageLayer layer, AffineTransform worldToScreen) {
		GridCoverage2D coverage = layer.getCoverage();
		Raster raster = coverage.getRenderedImage().getData();
		int width = raster.getWidth(), height = raster.getHeight();
		double[] values = raster.getSamples(raster.getMinX(), raster.getMinY(), width, height, 0, (double[]) null);
		List<Double> noData = new ArrayList<Double>();
		double[] sampleNoData = coverage.getSampleDimension(0).getNoDataValues();
		if (sampleNoData != null)
			for (double value : sampleNoData)
				noData.add(value);
		NoDataContainer noDataProperty = CoverageUtilities.getNoDataProperty(coverage);
		if (noDataProperty != null)
			noData.add(noDataProperty.getAsSingleValue());
		for (int i = 0; i < values.length; i++) {
			if (noData.contains(values[i]))
				values[i] = Double.NaN;
		}
		RasterSymbolizer symbolizer = getRasterSymbolizer(layer.getStyle());
		ColorMap colorMap = symbolizer == null ? null : symbolizer.getColorMap();
		int[] argb = colorMap != null && colorMap.getColorMapEntries().length > 0 ? colorMap(values, colorMap)
				: greyStretch(values);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, argb, 0, width);
		AffineTransform gridToScreen = new AffineTransform(worldToScreen);
		MathTransform2D gridToCRS = coverage.getGridGeometry().getGridToCRS2D(PixelOrientation.UPPER_LEFT);
		if (gridToCRS instanceof AffineTransform) {
			gridToScreen.concatenate((AffineTransform) gridToCRS);
			gridToScreen.translate(raster.getMinX(), raster.getMinY());
		} else {
			Envelope2D envelope = coverage.getEnvelope2D();
			gridToScreen.translate(envelope.getMinX(), envelope.getMaxY());
			gridToScreen.scale(envelope.getWidth() / width, -envelope.getHeight() / height);
		}
		if (symbolizer != null)
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					(float) Math.max(0, Math.min(1, number(symbolizer.getOpacity(), null, 1)))));
		g.drawImage(image, gridToScreen, null);
	}

	private static RasterSymbolizer getRasterSymbolizer(Style style) {
		if (style != null)
			for (FeatureTypeStyle featureTypeStyle : style.featureTypeStyles())
				for (Rule rule : featureTypeStyle.rules())
					for (Symbolizer symbolizer : rule.symbolizers())
						if (symbolizer instanceof RasterSymbolizer)
							return (RasterSymbolizer) symbolizer;
		return null;
	}

	private static int[] greyStretch(double[] values) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (double value : values) {
			if (!Double.isNaN(value)) {
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}
		int[] argb = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			if (!Double.isNaN(values[i])) {
				int grey = max > min ? (int) Math.round((values[i] - min) / (max - min) * 255) : 128;
				argb[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
			}
		}
		return argb;
	}

	private static int[] colorMap(double[] values, ColorMap colorMap) {
		List<double[]> entries = new ArrayList<double[]>();
		for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
			Double quantity = evaluate(entry.getQuantity(), null, Double.class);
			if (quantity != null) {
				Color color = color(entry.getColor(), entry.getOpacity(), null, Color.BLACK, 1);
				entries.add(new double[] { quantity, color.getAlpha(), color.getRed(), color.getGreen(), color.getBlue() });
			}
		}
		int[] argb = new int[values.length];
		int n = entries.size();
		for (int i = 0; i < values.length && n > 0; i++) {
			double value = values[i];
			if (Double.isNaN(value))
				continue;
			double[] channels = null;
			if (colorMap.getType() == ColorMap.TYPE_VALUES) {
				for (double[] entry : entries)
					if (entry[0] == value)
						channels = entry;
			} else if (colorMap.getType() == ColorMap.TYPE_INTERVALS) {
				int k = 0;
				while (k < n - 1 && value >= entries.get(k)[0])
					k++;
				channels = entries.get(k);
			} else if (value <= entries.get(0)[0]) {
				channels = entries.get(0);
			} else if (value >= entries.get(n - 1)[0]) {
				channels = entries.get(n - 1);
			} else {
				int k = 0;
				while (value >= entries.get(k + 1)[0])
					k++;
				double[] low = entries.get(k), high = entries.get(k + 1);
				double t = (value - low[0]) / (high[0] - low[0]);
				channels = new double[5];
				for (int c = 1; c < 5; c++)
					channels[c] = low[c] + t * (high[c] - low[c]);
			}
			if (channels != null)
				argb[i] = (int) Math.round(channels[1]) << 24 | (int) Math.round(channels[2]) << 16
						| (int) Math.round(channels[3]) << 8 | (int) Math.round(channels[4]);
		}
		return argb;
	}
}
