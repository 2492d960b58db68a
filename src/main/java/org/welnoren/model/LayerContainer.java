package org.welnoren.model;

import javax.swing.event.ListDataListener;

import org.util.object.Nameable;

/**
 * An ordered list of layers; index 0 is drawn on top. Layers are found by identity.
 */
public interface LayerContainer extends Iterable<AbstractLayer>, Nameable {

	void addLayer(AbstractLayer layer);

	void removeLayer(AbstractLayer layer);

	void up(AbstractLayer layer);

	void down(AbstractLayer layer);

	int indexOf(AbstractLayer layer);

	int size();

	void addLayerListener(ListDataListener listener);

	void removeLayerListener(ListDataListener listener);
}
