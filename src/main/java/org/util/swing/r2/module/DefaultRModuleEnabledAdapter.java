package org.util.swing.r2.module;

import com.jgoodies.binding.value.ValueModel;

import org.util.r.module.RModule;

/**
 * The modules' own enabled models, which the R initializer sets.
 */
public class DefaultRModuleEnabledAdapter implements RModuleEnabledAdapter {

	@Override
	public ValueModel isRModuleEnabledModel(RModule module) {
		return module.getEnabledModel();
	}
}
