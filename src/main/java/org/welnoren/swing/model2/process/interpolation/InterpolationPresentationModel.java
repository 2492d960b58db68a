/*
 * Presentation model for interpolating a numeric attribute of a feature source in R, adding the
 * kriging variogram choice to the method choices of its parent. Compute sends the chosen fitting
 * and method, runs the interpolation on R copies of the points and their contour, stores the
 * result in the result model and returns a message with the grid size and value range. The R
 * points and contour are built on the first compute and reused for later ones.
 */
package org.welnoren.swing.model2.process.interpolation;

import com.google.common.collect.Lists;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.contour.convex_hull.DefaultConvexHullContour;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.r.model2.feature.source.RFeatureSource;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r2.packages.sp.RWelnoRenSpUtils;
import org.welnoren.swing.geotools.model.process.variogram.VariogramProcessAdapter;

/**
 * Interpolates the features of a source in R on the interpolation's grid, masked to their contour,
 * and sets the result model. The points, their contour and an imported fitting live in R until
 * {@link #release()}.
 */
public class InterpolationPresentationModel extends InterpolationMethodPresentationModel implements InterpolationAdapter {

	private final RInterpolationModel interpolation;
	private final FeatureSource featureSource;
	private final DefaultConvexHullContour contour;
	private final ValueModel interpolationResult, fittingModel = new ValueHolder(
			WelnorenLocale.getWelnorenString("FittedOnData.text"));
	private SpatialPointsDataFrame points;
	private RFeatureSource hull;
	/**
	 * Null means the variogram is fitted on the data; otherwise an imported fitting held in R and
	 * removed by this class.
	 */
	private RFitting fitting;

	public InterpolationPresentationModel(RInterpolationModel interpolation, FeatureSource featureSource,
			Attribute attribute, DefaultConvexHullContour contour, ValueModel interpolationResult,
			RInverseDistance inverseDistance, RKriging kriging, int maxNMax) {
		super(Lists.newArrayList(FeatureSourceUtils.getDataAttributesBinding(featureSource, Number.class)), attribute,
				inverseDistance, kriging, maxNMax);
		this.interpolation = interpolation;
		this.featureSource = featureSource;
		this.contour = contour;
		this.interpolationResult = interpolationResult;
	}

	@Override
	public ValueModel getFittingModel() {
		return fittingModel;
	}

	@Override
	public Action getImportFittingAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("ImportFitting.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					RFitting fitting = VariogramProcessAdapter.importFitting((Component) e.getSource());
					// A null import keeps the current fitting unchanged.
					if (fitting != null)
						setFitting(fitting);
				} catch (RuntimeException exception) {
					JOptionPaneException.showExceptionDialog((Component) e.getSource(), exception);
				}
			}
		};
	}

	@Override
	public Action getFitOnDataAction() {
		return new AbstractAction(WelnorenLocale.getWelnorenString("FitOnData.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				setFitting(null);
			}
		};
	}

	private void setFitting(RFitting fitting) {
		// The previous fitting's R object is removed before it is replaced, so each import or Fit
		// on data frees the last imported one.
		if (this.fitting != null)
			this.fitting.remove();
		this.fitting = fitting;
		fittingModel.setValue(fitting == null ? WelnorenLocale.getWelnorenString("FittedOnData.text")
				: fitting.getMethod() + " " + VariogramProcessAdapter.format(fitting));
	}

	private SpatialPointsDataFrame getPoints() {
		if (points == null)
			points = RWelnoRenSpUtils.getSpatialPointsDataFrame(interpolation.getRVariable().getREngine(), featureSource);
		return points;
	}

	private RFeatureSource getHull() {
		if (hull == null)
			hull = (RFeatureSource) contour.getContour(getPoints());
		return hull;
	}

	@Override
	protected String compute() {
		// The fitting, possibly null, and the method are written before the run so it uses the
		// current choices; commitMethod also picks kriging or inverse distance from the radio
		// choice.
		getKriging().setFitting(fitting);
		interpolation.setMethod(commitMethod());
		InterpolationResult result = interpolation.compute(getPoints(), getAttributes().getSelection().getName(), getHull());
		interpolationResult.setValue(result);
		// NaN cells are left out of the range; with no finite cell at all the minimum reads
		// Infinity and the maximum -Infinity.
		DoubleSummaryStatistics statistics = Arrays.stream(result.getValues()).filter(value -> !Double.isNaN(value))
				.summaryStatistics();
		return String.format(WelnorenLocale.getWelnorenString("InterpolationResult.pattern"), result.getGrid().getColumns(),
				result.getGrid().getRows(), statistics.getMin(), statistics.getMax());
	}

	/**
	 * Removes the points, their contour and the imported fitting from R.
	 */
	@Override
	public void release() {
		// The parent releases the attribute list first; setFitting(null) removes an imported
		// fitting, and the hull and points are removed only if a compute created them.
		super.release();
		setFitting(null);
		if (hull != null)
			hull.remove();
		if (points != null)
			points.remove();
	}
}
