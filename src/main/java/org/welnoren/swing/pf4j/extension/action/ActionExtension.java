package org.welnoren.swing.pf4j.extension.action;

import com.jgoodies.binding.value.ValueModel;

import javax.swing.Action;

import org.pf4j.ExtensionPoint;

/** A plugin's process action on the selected layers. */
public interface ActionExtension extends ExtensionPoint {

	Action getAction(ValueModel layerSelectionModel);
}
