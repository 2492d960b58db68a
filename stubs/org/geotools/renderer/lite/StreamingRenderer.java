/*
 * Stand-in for GeoTools' gt-render StreamingRenderer, not in geotools-wrapper: draws feature
 * geometries in their symbolizers' colours and coverages' band 0 through a colour map or a grey
 * stretch.
 */
package org.geotools.renderer.lite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang3.ArrayUtils;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.feature.FeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.GridCoverageLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.styling.ColorMap;
import org.geotools.styling.ColorMapEntry;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.RasterSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.SLD;
import org.geotools.styling.Stroke;
import org.geotools.styling.Symbolizer;
import org.locationtech.jts.awt.PointShapeFactory;
import org.locationtech.jts.awt.PointTransformation;
import org.locationtech.jts.awt.ShapeWriter;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Puntal;
import org.opengis.feature.Feature;
import org.opengis.filter.expression.Expression;
import org.opengis.metadata.spatial.PixelOrientation;

import lombok.Setter;
import lombok.extern.java.Log;

/**
 * Draws the visible layers, index 0 first, in one CRS; points as circles. A ramp interpolates
 * between colour map entries, intervals take the first entry above the value (else the last).
 */
@Log
public class StreamingRenderer {

	@Setter
	private MapContent mapContent;

	public void paint(Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea) {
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
				if (layer instanceof FeatureLayer featureLayer)
					paintFeatures(g, featureLayer, worldToScreen);
				else
					paintCoverage(g, (GridCoverageLayer) layer, worldToScreen);
			} catch (Exception e) {
				log.log(Level.WARNING, "Cannot draw the layer " + layer.getTitle(), e);
			} finally {
				g.dispose();
			}
		}
	}

	private void paintFeatures(Graphics2D g, FeatureLayer layer, AffineTransform worldToScreen) throws IOException {
		if (layer.getStyle() == null)
			return;
		PointTransformation transformation = (source, destination) -> worldToScreen
				.transform(new Point2D.Double(source.x, source.y), destination);
		try (FeatureIterator<? extends Feature> features = layer.getFeatureSource().getFeatures().features()) {
			while (features.hasNext()) {
				Feature feature = features.next();
				Geometry geometry = (Geometry) feature.getDefaultGeometryProperty().getValue();
				if (geometry == null || geometry.isEmpty())
					continue;
				// Rules' scale ranges and else flags are not checked here, unlike GeoTools'
				// renderer, which skips rules outside the current scale and applies else rules
				// only to features no other rule took.
				for (FeatureTypeStyle featureTypeStyle : layer.getStyle().featureTypeStyles())
					for (Rule rule : featureTypeStyle.rules())
						if (rule.getFilter() == null || rule.getFilter().evaluate(feature))
							for (Symbolizer symbolizer : rule.symbolizers())
								paintSymbolizer(g, symbolizer, feature, geometry, transformation);
			}
		}
	}

	private static void paintSymbolizer(Graphics2D g, Symbolizer symbolizer, Feature feature, Geometry geometry,
			PointTransformation transformation) {
		if (symbolizer instanceof PointSymbolizer point) {
			PointShapeFactory circle = new PointShapeFactory.Circle(number(point.getGraphic().getSize(), feature, 6));
			Geometry points = geometry instanceof Puntal ? geometry : geometry.getCentroid();
			paint(g, new ShapeWriter(transformation, circle).toShape(points), SLD.fill(point), SLD.stroke(point), feature);
		} else if (symbolizer instanceof LineSymbolizer line)
			paint(g, new ShapeWriter(transformation).toShape(geometry), null, line.getStroke(), feature);
		else if (symbolizer instanceof PolygonSymbolizer polygon)
			paint(g, new ShapeWriter(transformation).toShape(geometry), polygon.getFill(), polygon.getStroke(), feature);
	}

	/** Fills, then strokes the shape, each when given. */
	private static void paint(Graphics2D g, Shape shape, Fill fill, Stroke stroke, Object feature) {
		// Fill and stroke opacity, dash arrays, joins and caps are not applied here, though
		// GeoTools' renderer honours them all.
		if (fill != null) {
			g.setColor(color(fill.getColor(), feature));
			g.fill(shape);
		}
		if (stroke != null) {
			g.setColor(color(stroke.getColor(), feature));
			g.setStroke(new BasicStroke((float) number(stroke.getWidth(), feature, 1)));
			g.draw(shape);
		}
	}

	private static double number(Expression expression, Object object, double defaultValue) {
		Double value = expression == null ? null : expression.evaluate(object, Double.class);
		return value == null ? defaultValue : value;
	}

	/** The colour, grey when there is none. */
	private static Color color(Expression expression, Object object) {
		// A missing stroke colour turns grey here too, whereas SLD and GeoTools default a stroke
		// to black and only a fill to grey.
		Color color = expression == null ? null : expression.evaluate(object, Color.class);
		return color == null ? Color.GRAY : color;
	}

	private void paintCoverage(Graphics2D g, GridCoverageLayer layer, AffineTransform worldToScreen) {
		GridCoverage2D coverage = layer.getCoverage();
		Raster raster = coverage.getRenderedImage().getData();
		int width = raster.getWidth(), height = raster.getHeight();
		double[] values = raster.getSamples(raster.getMinX(), raster.getMinY(), width, height, 0, (double[]) null);
		double[] noData = coverage.getSampleDimension(0).getNoDataValues();
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < values.length; i++)
			if (ArrayUtils.contains(noData, values[i]))
				values[i] = Double.NaN;
			else if (!Double.isNaN(values[i])) {
				min = Math.min(min, values[i]);
				max = Math.max(max, values[i]);
			}
		// The entries {quantity, alpha, red, green, blue}; without colour map, black to white.
		List<double[]> entries = new ArrayList<>();
		RasterSymbolizer symbolizer = SLD.rasterSymbolizer(layer.getStyle());
		ColorMap colorMap = symbolizer == null ? null : symbolizer.getColorMap();
		if (colorMap != null)
			for (ColorMapEntry entry : colorMap.getColorMapEntries()) {
				Color color = color(entry.getColor(), null);
				entries.add(new double[] { entry.getQuantity().evaluate(null, Double.class), color.getAlpha(), color.getRed(),
						color.getGreen(), color.getBlue() });
			}
		boolean intervals = !entries.isEmpty() && colorMap.getType() == ColorMap.TYPE_INTERVALS;
		if (entries.isEmpty()) {
			double grey = max > min ? 0 : 128;
			entries.add(new double[] { min, 255, grey, grey, grey });
			if (max > min)
				entries.add(new double[] { max, 255, 255, 255, 255 });
		}
		int[] argb = new int[values.length];
		for (int i = 0; i < values.length; i++)
			if (!Double.isNaN(values[i])) {
				int k = 0;
				while (k < entries.size() - 1 && values[i] >= entries.get(k)[0])
					k++;
				double[] high = entries.get(k), low = intervals || k == 0 || values[i] >= high[0] ? high : entries.get(k - 1);
				double t = low == high ? 0 : (values[i] - low[0]) / (high[0] - low[0]);
				for (int channel = 1; channel < 5; channel++)
					argb[i] = argb[i] << 8 | (int) Math.round(low[channel] + t * (high[channel] - low[channel]));
			}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, height, argb, 0, width);
		AffineTransform gridToScreen = new AffineTransform(worldToScreen);
		gridToScreen.concatenate((AffineTransform) coverage.getGridGeometry().getGridToCRS2D(PixelOrientation.UPPER_LEFT));
		gridToScreen.translate(raster.getMinX(), raster.getMinY());
		g.drawImage(image, gridToScreen, null);
	}
}
