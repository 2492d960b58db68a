package org.welnoren.model;

import javax.swing.event.ListDataListener;

/**
 * Listens to the map list of a project.
 */
public interface MapListener extends ListDataListener {
}
