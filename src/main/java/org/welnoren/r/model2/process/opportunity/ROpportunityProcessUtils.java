/*
 * Puts the features into R as points and wraps the given R variable as the interpolation from
 * which the opportunity index is computed.
 */
package org.welnoren.r.model2.process.opportunity;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r2.packages.sp.RWelnoRenSpUtils;

public final class ROpportunityProcessUtils {

	private ROpportunityProcessUtils() {
	}

	/**
	 * The opportunity process of the features put into R, interpolated by the R interpolation.
	 */
	public static ROpportunityProcessModel getOpportunityProcess(REngine rEngine, FeatureSource featureSource,
			RVariable interpolation) {
		// ROpportunityProcessModel.remove later removes the points variable made here, but not the
		// interpolation variable.
		return new ROpportunityProcessModel(RWelnoRenSpUtils.getSpatialPointsDataFrame(rEngine, featureSource),
				new RInterpolationModel(interpolation));
	}
}
