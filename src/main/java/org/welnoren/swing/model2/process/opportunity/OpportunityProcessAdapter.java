package org.welnoren.swing.model2.process.opportunity;

import com.jgoodies.binding.value.ValueModel;

import org.welnoren.swing.model2.process.interpolation.InterpolationMethodAdapter;

/**
 * The opportunity index dialog's choices (the interpolation's and the grid's cell size) and
 * results.
 */
public interface OpportunityProcessAdapter extends InterpolationMethodAdapter {

	/**
	 * Number: the cell size of the interpolation grid.
	 */
	ValueModel getCellSizeModel();

	/**
	 * The allowed cell sizes, as text.
	 */
	String getCellSizeRange();

	/**
	 * Strings of the last results: the magnitude of variation, the spatial structure, the index.
	 */
	ValueModel[] getResultModels();

	Object[] getOptions();

	Object getInitialOption();
}
