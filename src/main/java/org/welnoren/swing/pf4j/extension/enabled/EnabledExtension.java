package org.welnoren.swing.pf4j.extension.enabled;

import com.jgoodies.binding.value.ValueModel;

import org.pf4j.ExtensionPoint;
import org.util.swing.r2.module.RModuleEnabledAdapter;

/** Whether a plugin's process action is enabled, from the R modules and the selected layers. */
public interface EnabledExtension extends ExtensionPoint {

	ValueModel getEnabledModel(RModuleEnabledAdapter rModuleEnabledAdapter, ValueModel layerSelectionModel);
}
