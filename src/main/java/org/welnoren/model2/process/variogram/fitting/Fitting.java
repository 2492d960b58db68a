package org.welnoren.model2.process.variogram.fitting;

/**
 * A variogram model fitted on data: nugget, sill (nugget included) and range a1.
 */
public interface Fitting {

	double getNugget();

	double getSill();

	double getA1();
}
