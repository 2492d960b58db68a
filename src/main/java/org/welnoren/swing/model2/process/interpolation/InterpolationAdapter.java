package org.welnoren.swing.model2.process.interpolation;

import com.jgoodies.binding.value.ValueModel;

import javax.swing.Action;

/**
 * The interpolation dialog's choices, with the variogram of the kriging: imported from a file or
 * fitted on the data.
 */
public interface InterpolationAdapter extends InterpolationMethodAdapter {

	/**
	 * String: the variogram of the kriging.
	 */
	ValueModel getFittingModel();

	Action getImportFittingAction();

	Action getFitOnDataAction();
}
