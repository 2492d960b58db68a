package org.welnoren.r.model2.process.interpolation;

import lombok.SneakyThrows;

import org.util.r.variable.RVariable;
import org.welnoren.model2.process.interpolation.Grid;
import org.welnoren.model2.process.interpolation.result.InterpolationResult;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.model2.feature.source.RFeatureSource;
import org.welnoren.r.model2.feature.source.sp.spatial_points_data_frame.SpatialPointsDataFrame;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.variogram.RVariograms;

/**
 * The interpolation of an attribute of points in R on a grid by its method (gstat idw or krige).
 */
public class RInterpolationModel extends RModel {

	public RInterpolationModel(RVariable rVariable) {
		super(rVariable);
	}

	/**
	 * The method: an {@link RInverseDistance} or an {@link RKriging} over the method's R variable.
	 */
	@SneakyThrows
	public RModel getMethod() {
		String name = eval(getName() + "$method").asString();
		RVariable method = new RVariable(getREngine(), name);
		return "idw".equals(eval(name + "$method").asString()) ? new RInverseDistance(method) : new RKriging(method);
	}

	public void setMethod(RModel method) {
		eval(getName() + "$method <- " + string(method.getName()));
	}

	public Grid getGrid() {
		double[] grid = doubles(getREngine(), getName() + "$grid");
		return new Grid(grid[0], grid[1], grid[2], (int) grid[3], (int) grid[4]);
	}

	public void setGrid(Grid grid) {
		eval(getName() + "$grid <- " + getRGrid(grid));
	}

	static String getRGrid(Grid grid) {
		return String.format("c(%s, %s, %s, %d, %d)", grid.getMinX(), grid.getMinY(), grid.getCellSize(), grid.getColumns(),
				grid.getRows());
	}

	/**
	 * A new R variable of the grid's values row by row from the top, NA outside the contour.
	 */
	public RVariable predict(SpatialPointsDataFrame points, String attribute, RFeatureSource contour) {
		return assign(getREngine(), "prediction", String.format("local({ i <- %1$s; m <- get(i$method); g <- i$grid; p <- %2$s; "
				+ "n <- sp::SpatialGrid(sp::GridTopology(g[1:2] + g[3] / 2, rep(g[3], 2), g[4:5])); "
				+ "z <- if (m$method == 'idw') gstat::idw(%3$s, p, n, idp = m$idp, debug.level = 0)$var1.pred else { "
				+ "p <- sp::remove.duplicates(p); v <- if (nzchar(m$fitting)) get(m$fitting) else %4$s; "
				+ "gstat::krige(%3$s, p, n, model = v, nmax = m$nmax, debug.level = 0)$var1.pred }; "
				+ "z[is.na(sp::over(sp::SpatialPoints(sp::coordinates(n)), %5$s))] <- NA; z })", getName(),
				RVariograms.points(points.getName(), attribute), RVariograms.FORMULA,
				RVariograms.fit(RVariograms.variogram("p", "z"), RVariograms.AUTOMATIC_MODEL), contour.getName()));
	}

	/**
	 * The interpolation of the attribute of the points, NaN outside the contour.
	 */
	public InterpolationResult compute(SpatialPointsDataFrame points, String attribute, RFeatureSource contour) {
		Grid grid = getGrid();
		RVariable prediction = predict(points, attribute, contour);
		try {
			return new InterpolationResult(grid, doubles(getREngine(), prediction.getName()));
		} finally {
			prediction.remove();
		}
	}
}
