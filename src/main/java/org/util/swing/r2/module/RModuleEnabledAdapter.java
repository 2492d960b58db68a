package org.util.swing.r2.module;

import com.jgoodies.binding.value.ValueModel;

import org.util.r.module.RModule;

public interface RModuleEnabledAdapter {

	/**
	 * A Boolean model: true while the module is enabled.
	 */
	ValueModel isRModuleEnabledModel(RModule module);
}
