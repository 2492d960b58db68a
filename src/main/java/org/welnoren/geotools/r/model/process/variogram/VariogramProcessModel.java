/*
 * Computes, in R, the sample variogram of one attribute of a layer's points and a fitted model of
 * it. Three results are kept for the getters: the variogram as distance, semivariance and
 * pair-count arrays, the fitted curve as 100 distance and semivariance pairs, and the fitting's
 * nugget, sill and A1. Each compute call clears the previous results first. It then creates R
 * objects in nested try blocks (points, then sample variogram, then fitting), so each is removed
 * in reverse order even when a later step fails.
 */
package org.welnoren.geotools.r.model.process.variogram;

import com.google.common.collect.Lists;

import java.util.List;

import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;
import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.process.variogram.VariogramProcess;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.process.variogram.RVariograms;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r.model2.process.variogram.fitting.RFittingBuilder;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.r2.packages.sp.RWelnoRenSpUtils;

/**
 * The variogram of the points of a layer, computed with gstat (variogram, fit.variogram) through
 * the "rEngine" bean; the R objects are removed after each computing.
 */
public class VariogramProcessModel implements VariogramProcess {

	private final Featurable featurable;
	/**
	 * Each stays null until compute gets that far: variogram is set before the fit,
	 * fittedVariogram and fitting only after it.
	 */
	private double[][] variogram, fittedVariogram;
	private DaoFitting fitting;

	public VariogramProcessModel(Featurable featurable) {
		this.featurable = featurable;
	}

	@Override
	public List<Attribute> getAttributes() {
		// Lists.newArrayList gives a new list on each call, so callers may change it freely.
		return Lists.newArrayList(FeatureSourceUtils.getDataAttributesBinding(featurable.getFeatureSource(), BINDING));
	}

	/**
	 * The variogram is kept when the fit fails.
	 */
	@Override
	public void compute(Attribute attribute, RMethod method) {
		// Cleared first, so a failed call leaves no results from an earlier attribute or method.
		variogram = fittedVariogram = null;
		fitting = null;
		REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
		SpatialPointsDataFrame points = RWelnoRenSpUtils.getSpatialPointsDataFrame(rEngine, featurable.getFeatureSource());
		try {
			RVariable sample = RModel.assign(rEngine, "variogram", RVariograms.variogram(points.getName(), attribute.getName()));
			try {
				String name = sample.getName();
				// Each array is read from one column of the sample variogram in R, so all three
				// have the same length.
				variogram = new double[][] { RModel.doubles(rEngine, name + "$dist"), RModel.doubles(rEngine, name + "$gamma"),
						RModel.doubles(rEngine, name + "$np") };
				// If the fit throws, variogram is already set and stays, while fittedVariogram and
				// fitting remain null.
				RFitting rFitting = RFittingBuilder.getRFittingBuilder(rEngine).rVariable(RModel.assign(rEngine,
						"fitting", RVariograms.fit(name, "gstat::vgm(" + RModel.string(method.getModel()) + ")"))).build();
				try {
					// maxdist is the sample's largest distance, so the curve spans the same
					// distances as the variogram; the expression is evaluated once for $dist and
					// again for $gamma.
					String line = String.format("gstat::variogramLine(%s, maxdist = max(%s$dist), n = 100)", rFitting.getName(), name);
					fittedVariogram = new double[][] { RModel.doubles(rEngine, line + "$dist"), RModel.doubles(rEngine, line + "$gamma") };
					// Built last, so fitting is non-null only when the fitted curve was also read.
					fitting = new DaoFitting(method.getDaoMethod(), rFitting.getNugget(), rFitting.getSill(), rFitting.getA1());
				} finally {
					rFitting.remove();
				}
			} finally {
				sample.remove();
			}
		} finally {
			// Removed last, after the objects built from it.
			points.remove();
		}
	}

	@Override
	public double[][] getVariogram() {
		return variogram;
	}

	@Override
	public double[][] getFittedVariogram() {
		return fittedVariogram;
	}

	@Override
	public DaoFitting getFitting() {
		return fitting;
	}
}
