package org.welnoren.model;

import javax.swing.event.ListDataListener;

/**
 * Listens to the layer list of a map or group.
 */
public interface LayerListener extends ListDataListener {
}
