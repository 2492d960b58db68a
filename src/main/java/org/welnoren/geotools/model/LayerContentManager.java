package org.welnoren.geotools.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.geotools.map.MapContent;
import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;

/**
 * Keeps the layers of a map or group in a map content: adds them at once, then follows the
 * container's additions, removals and moves.
 */
public class LayerContentManager implements ListDataListener {

	private final LayerContainer layerContainer;
	private final MapContent mapContent;
	private final LayerReorderer layerReorderer;
	/**
	 * The layers as last seen, to know which one a removal took away.
	 */
	private final List<AbstractLayer> layers = new ArrayList<AbstractLayer>();

	public LayerContentManager(LayerContainer layerContainer, MapContent mapContent,
			LayerReorderer layerReorderer) {
		this.layerContainer = layerContainer;
		this.mapContent = mapContent;
		this.layerReorderer = layerReorderer;
		for (AbstractLayer layer : layerContainer) {
			layers.add(layer);
			((Layerable) layer).addToMapContent(mapContent, layerReorderer);
		}
	}

	@Override
	public void intervalAdded(ListDataEvent e) {
		for (int index = e.getIndex0(); index <= e.getIndex1(); index++) {
			AbstractLayer layer = (AbstractLayer) ((List<?>) e.getSource()).get(index);
			layers.add(index, layer);
			((Layerable) layer).addToMapContent(mapContent, layerReorderer);
		}
		layerReorderer.reorder();
	}

	@Override
	public void intervalRemoved(ListDataEvent e) {
		for (int index = e.getIndex1(); index >= e.getIndex0(); index--) {
			((Layerable) layers.remove(index)).removeFromMapContent(mapContent);
		}
	}

	@Override
	public void contentsChanged(ListDataEvent e) {
		layers.clear();
		for (AbstractLayer layer : layerContainer) {
			layers.add(layer);
		}
		layerReorderer.reorder();
	}

	/**
	 * Takes the container's layers out of the map content and stops following it.
	 */
	public void removeFromMapContent() {
		layerContainer.removeLayerListener(this);
		for (AbstractLayer layer : layers) {
			((Layerable) layer).removeFromMapContent(mapContent);
		}
	}

	/**
	 * Moves the layers to the bottom one after the other, so the first ends on top.
	 */
	public void reordering() {
		for (AbstractLayer layer : layers) {
			((Layerable) layer).reordering(mapContent);
		}
	}
}
