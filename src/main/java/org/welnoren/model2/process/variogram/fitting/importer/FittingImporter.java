package org.welnoren.model2.process.variogram.fitting.importer;

import java.io.File;

import org.welnoren.model2.process.variogram.fitting.Fitting;

/**
 * Reads a fitting saved in a file.
 */
public interface FittingImporter {

	Fitting importFrom(File file);
}
