/*
 * Actions that create a layer: generic, shapefile, data or raster.
 */
package org.welnoren.swing;

import javax.swing.Action;

public interface NewLayerActions {

	Action getNewLayerAction();

	Action getNewShapefileLayerAction();

	Action getNewDataLayerAction();

	Action getNewRasterLayerAction();
}
