/*
 * Style actions of a layer; JMenuStyle shows all of them but the edit action, under the style
 * action.
 */
package org.welnoren.swing;

import javax.swing.Action;

public interface StyleActions {

	Action getStyleAction();

	Action getImportStyleAction();

	Action getExportStyleAction();

	Action getDefaultStyleAction();

	Action getGeometryStyleAction();

	Action getBrewerStyleAction();

	Action getBrewerStyleAction2();

	Action getRasterStyleAction();

	Action getEditStyleAction();
}
