/*
 * Holds the opportunity index dialog's state: a cell size model seeded from the grid range, and
 * three result string models. compute clears the results and checks the cell size against the grid
 * range. It then passes the selected attribute, the committed interpolation method and the cell
 * size to the R opportunity model, and formats each returned value into its result model. compute
 * returns an error text, or an empty string when the values were set.
 */
package org.welnoren.swing.model2.process.opportunity;

import com.google.common.collect.Range;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.opportunity.ROpportunityProcessModel;
import org.welnoren.swing.model2.process.interpolation.InterpolationMethodPresentationModel;

/**
 * Computes the opportunity index of the chosen attribute; a cell size outside the grid range is
 * reported and nothing is computed.
 */
public class OpportunityProcessPresentationModel extends InterpolationMethodPresentationModel implements
		OpportunityProcessAdapter {

	private final ROpportunityProcessModel opportunityProcess;
	/**
	 * Allowed cell sizes; both endpoints appear in the range text, and the upper one seeds the
	 * initial cell size.
	 */
	private final Range<Double> gridRange;
	private final ValueModel cellSizeModel;
	/**
	 * One model per result in display order, each starting as an empty string.
	 */
	private final ValueModel[] resultModels = { new ValueHolder(""), new ValueHolder(""), new ValueHolder("") };
	private final Object[] options = { WelnorenLocale.getWelnorenString("Close.text") };

	/**
	 * The cell size starts at a twentieth of the greatest.
	 */
	public OpportunityProcessPresentationModel(ROpportunityProcessModel opportunityProcess,
			RInverseDistance inverseDistance, RKriging kriging, Range<Double> gridRange, int maxNMax) {
		super(opportunityProcess.getAttributes(), null, inverseDistance, kriging, maxNMax);
		this.opportunityProcess = opportunityProcess;
		this.gridRange = gridRange;
		// The range needs an upper bound, since Range.upperEndpoint throws otherwise; with an
		// upper endpoint of 100 the field starts at 5.0.
		cellSizeModel = new ValueHolder(gridRange.upperEndpoint() / 20);
	}

	@Override
	public ValueModel getCellSizeModel() {
		return cellSizeModel;
	}

	@Override
	public String getCellSizeRange() {
		return String.format(WelnorenLocale.getWelnorenString("CellSizeRange.pattern"), gridRange.lowerEndpoint(),
				gridRange.upperEndpoint());
	}

	@Override
	public ValueModel[] getResultModels() {
		return resultModels;
	}

	@Override
	protected String compute() {
		// Cleared first, so a rejected or failing run shows no values left over from an earlier
		// run.
		for (ValueModel resultModel : resultModels)
			resultModel.setValue("");
		Object cellSize = cellSizeModel.getValue();
		// A null or non-Number value (such as an emptied field) fails the instanceof test and gets
		// the message; with a range of 1 to 100, a value of 0.5 returns the out-of-range text
		// followed by the range text.
		if (!(cellSize instanceof Number) || !gridRange.contains(((Number) cellSize).doubleValue()))
			return WelnorenLocale.getWelnorenString("CellSizeOutOfRange.text") + " " + getCellSizeRange();
		double[] results = opportunityProcess.compute(getAttributes().getSelection(), commitMethod(),
				((Number) cellSize).doubleValue());
		// The R model may return at most three values, one per result model; each is shown with
		// four decimals, for example 0.123456 becomes "0.1235".
		for (int index = 0; index < results.length; index++)
			resultModels[index].setValue(String.format("%.4f", results[index]));
		return "";
	}

	@Override
	public Object[] getOptions() {
		return options;
	}

	@Override
	public Object getInitialOption() {
		return options[0];
	}
}
