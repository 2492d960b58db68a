package org.welnoren.r.model2.process.variogram;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r.model2.RModel;

/**
 * R code of gstat's sample variograms and fits.
 */
public final class RVariograms {

	/**
	 * The models among which a fit on the data chooses.
	 */
	public static final String AUTOMATIC_MODEL = "gstat::vgm(c('Exp', 'Sph', 'Gau'))";

	/**
	 * The formula of the value z of {@link #points(String, String)}.
	 */
	public static final String FORMULA = "z ~ 1";

	private RVariograms() {
	}

	/**
	 * The points of the R variable that have a value of the attribute, with this value alone as z
	 * (gstat's formulas take no attribute name that is not an R name).
	 */
	public static String points(String points, String attribute) {
		return String.format("local({ p <- %1$s[is.finite(%1$s[[%2$s]]), %2$s]; names(p) <- 'z'; p })", points,
				RModel.string(attribute));
	}

	/**
	 * The sample variogram of the attribute of the points; stops when there are too few points
	 * for two distance classes.
	 */
	public static String variogram(String points, String attribute) {
		return String.format("local({ v <- tryCatch(gstat::variogram(%s, %s), error = function(e) NULL); "
				+ "if (is.null(v) || nrow(v) < 2) stop(%s, call. = FALSE); v })", FORMULA,
				points(points, attribute), RModel.string(WelnorenLocale.getWelnorenString("TooFewPoints.text")));
	}

	/**
	 * The model fitted on the sample variogram from the initial model. gstat's fit runs in a forked
	 * R, since on some small variograms it crashes the process. A failed fit, a fit of no sill and
	 * a flat variogram stop.
	 */
	public static String fit(String variogram, String model) {
		return String.format("local({ v <- %s; m <- %s; "
				+ "j <- parallel::mcparallel(gstat::fit.variogram(v, m), silent = TRUE); "
				+ "f <- suppressWarnings(parallel::mccollect(j)[[1]]); "
				+ "if (!inherits(f, 'variogramModel') || !isTRUE(sum(f$psill) > 0) || !any(v$gamma > 0)) "
				+ "stop(%s, call. = FALSE); f })", variogram, model, RModel.string(WelnorenLocale.getWelnorenString("VariogramFitFailed.text")));
	}
}
