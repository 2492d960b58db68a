package org.welnoren.swing.geotools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;
import org.geotools.map.MapLayerListEvent;
import org.geotools.map.MapLayerListListener;
import org.geotools.renderer.lite.StreamingRenderer;
import org.util.i18n.Translatable;
import org.welnoren.geotools.model.LayerReorderer;
import org.welnoren.geotools.model.Layerable;
import org.welnoren.model.Map;
import org.welnoren.model.Mappable;

/**
 * Draws the visible layers of a map, fitted to their extent with the panel's aspect ratio, and
 * redraws on every change of the map content.
 */
public class JPanelMap extends JPanel implements Mappable, Translatable, LayerReorderer {

	private static final double MARGIN = 1.05;

	private final Map map;
	private final MapContent mapContent = new MapContent();
	private final StreamingRenderer renderer = new StreamingRenderer();

	public JPanelMap(Map map) {
		this.map = map;
		setBackground(Color.WHITE);
		renderer.setMapContent(mapContent);
		mapContent.addMapLayerListListener(new MapLayerListListener() {

			@Override
			public void layerAdded(MapLayerListEvent event) {
				repaint();
			}

			@Override
			public void layerRemoved(MapLayerListEvent event) {
				repaint();
			}

			@Override
			public void layerChanged(MapLayerListEvent event) {
				repaint();
			}

			@Override
			public void layerMoved(MapLayerListEvent event) {
				repaint();
			}
		});
		((Layerable) map).addToMapContent(mapContent, this);
		reorder();
	}

	@Override
	public Map getMap() {
		return map;
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Rectangle paintArea = new Rectangle(getWidth(), getHeight());
		ReferencedEnvelope mapArea = getMapArea(paintArea);
		if (mapArea != null)
			renderer.paint((Graphics2D) graphics, paintArea, mapArea);
	}

	/**
	 * The layers' extent with a margin, widened to the paint area's aspect ratio; null when there
	 * is nothing to draw.
	 */
	private ReferencedEnvelope getMapArea(Rectangle paintArea) {
		ReferencedEnvelope bounds = mapContent.getMaxBounds();
		if (bounds.isEmpty() || paintArea.isEmpty())
			return null;
		double width = bounds.getWidth(), height = bounds.getHeight();
		if (width == 0 && height == 0)
			width = height = 1;
		double scale = MARGIN * Math.max(width / paintArea.width, height / paintArea.height);
		ReferencedEnvelope mapArea = new ReferencedEnvelope(bounds);
		mapArea.expandBy((scale * paintArea.width - bounds.getWidth()) / 2,
				(scale * paintArea.height - bounds.getHeight()) / 2);
		return mapArea;
	}

	@Override
	public void reorder() {
		((Layerable) map).reordering(mapContent);
	}

	/**
	 * Takes the map out of the map content and disposes the content.
	 */
	public void dispose() {
		((Layerable) map).removeFromMapContent(mapContent);
		mapContent.dispose();
	}

	/** The panel shows no text, so there is nothing to translate. */
	@Override
	public void translate() {
	}
}
