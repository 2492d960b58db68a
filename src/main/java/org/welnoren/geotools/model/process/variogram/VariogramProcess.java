package org.welnoren.geotools.model.process.variogram;

import java.util.List;

import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;

/**
 * The experimental variogram of a numeric attribute of points and the fit of a model on it.
 */
public interface VariogramProcess {

	/**
	 * The type of the attributes whose variogram can be computed.
	 */
	Class<?> BINDING = Number.class;

	List<Attribute> getAttributes();

	/**
	 * Computes the experimental variogram of the attribute and fits the method on it.
	 * 
	 * @throws IllegalStateException with a message to show when it cannot be computed
	 */
	void compute(Attribute attribute, RMethod method);

	/**
	 * The distance, the semivariance and the number of pairs of each distance class; null before
	 * computing.
	 */
	double[][] getVariogram();

	/**
	 * Distances and semivariances of the fitted model, from 0 to the last distance class.
	 */
	double[][] getFittedVariogram();

	DaoFitting getFitting();
}
