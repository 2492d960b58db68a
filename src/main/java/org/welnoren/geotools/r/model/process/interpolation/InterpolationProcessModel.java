package org.welnoren.geotools.r.model.process.interpolation;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;

import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.coverage.grid.GridCoverageFactory;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.process.FeaturableProcessModel;
import org.welnoren.geotools.model.process.interpolation.envelope.GTEnvelope;
import org.welnoren.model.process.interpolation.InterpolationProcess;
import org.welnoren.r.model2.RModel;
import org.welnoren.r.interpolation.method.InterpolationMethod;
import org.welnoren.r.interpolation.method.inversedistance.InverseDistanceMethod;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;

/**
 * The interpolation of an attribute of a layer's points on a regular grid, computed with gstat
 * through the "rEngine" bean. The grid's cell centres start at the lower left corner of the points'
 * envelope and go by the cell size until they cover it.
 */
@XStreamAlias("interpolation_process")
public class InterpolationProcessModel extends FeaturableProcessModel implements InterpolationProcess {

	public static final String PROPERTY_METHOD = "method";

	/**
	 * Evaluates an expression on the points "d" (x, y, z) made from the matrix of an R variable.
	 */
	private static final String SCRIPT = "local({ suppressPackageStartupMessages({ library(sp); library(gstat) }); "
			+ "d <- as.data.frame(%s); names(d) <- c('x', 'y', 'z'); coordinates(d) <- ~x+y; %s })";

	private final GTEnvelope envelope;
	private InterpolationMethod method = new InverseDistanceMethod();
	private double cellSize;

	/**
	 * Inverse distance on the envelope of the layer's features, with a cell size of about a
	 * hundredth of the envelope's longer side.
	 */
	public InterpolationProcessModel(Featurable featurable) throws IOException {
		super(featurable);
		envelope = new GTEnvelope(getSimpleFeatureSource().getFeatures().getBounds());
		double side = Math.max(envelope.getWidth(), envelope.getHeight());
		cellSize = side > 0 ? new BigDecimal(side / 100).round(new MathContext(2)).doubleValue() : 1;
	}

	@Override
	protected Class<?> getBinding() {
		return BINDING;
	}

	public InterpolationMethod getMethod() {
		return method;
	}

	public void setMethod(InterpolationMethod method) {
		Object oldMethod = this.method;
		this.method = method;
		firePropertyChange(PROPERTY_METHOD, oldMethod, method);
	}

	public double getCellSize() {
		return cellSize;
	}

	public void setCellSize(double cellSize) {
		this.cellSize = cellSize;
	}

	/**
	 * The fewest columns whose cells cover the envelope.
	 */
	public int getColumns() {
		return (int) Math.ceil(envelope.getWidth() / cellSize - 0.5) + 1;
	}

	/**
	 * The fewest rows whose cells cover the envelope.
	 */
	public int getRows() {
		return (int) Math.ceil(envelope.getHeight() / cellSize - 0.5) + 1;
	}

	/**
	 * The extent of the grid's cells: half a cell around their centres.
	 */
	private ReferencedEnvelope getGridEnvelope() {
		return new ReferencedEnvelope(envelope.getMinX() - cellSize / 2,
				envelope.getMinX() + (getColumns() - 0.5) * cellSize, envelope.getMinY() - cellSize / 2,
				envelope.getMinY() + (getRows() - 0.5) * cellSize, envelope.getCoordinateReferenceSystem());
	}

	/**
	 * Computes the grid, named after the attribute; cells that gstat cannot predict are NaN.
	 */
	public GridCoverage2D getGridCoverage2D() throws Exception {
		int columns = getColumns(), rows = getRows();
		String grid = String.format("{ g <- expand.grid(x = %s + (0:%d) * %s, y = %s + (0:%d) * %s); coordinates(g) <- ~x+y; g }",
				envelope.getMinX(), columns - 1, cellSize, envelope.getMinY(), rows - 1, cellSize);
		double[] values = eval(String.format("as.numeric(%s$var1.pred)", method.getRCall("d", grid))).asDoubles();
		float[][] matrix = new float[rows][columns];
		for (int index = 0; index < values.length; index++) {
			// expand.grid varies x first, from the bottom row up; the matrix's first row is the top.
			matrix[rows - 1 - index / columns][index % columns] = (float) values[index];
		}
		return new GridCoverageFactory().create(getAttribute().getName(), matrix, getGridEnvelope());
	}

	/**
	 * Sets the nugget, sill and range of the kriging method to those of its model fitted by gstat
	 * on the points.
	 */
	public void fit(KrigingMethod krigingMethod) throws Exception {
		double[] fit = eval(krigingMethod.getFitRCall("d")).asDoubles();
		krigingMethod.setNugget(fit[0]);
		krigingMethod.setSill(fit[1]);
		krigingMethod.setRange(fit[2]);
	}

	/**
	 * Evaluates an expression on the points, held by an R variable removed afterwards.
	 *
	 * @throws IllegalStateException with R's message when the evaluation fails
	 */
	private REXP eval(String expression) throws Exception {
		REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
		RVariable points = new RVariable(rEngine, RVariable.newName("points"));
		rEngine.assign(points.getName(), REXP.createDoubleMatrix(getPoints()));
		try {
			return RModel.eval(rEngine, String.format(SCRIPT, points.getName(), expression));
		} finally {
			points.remove();
		}
	}
}
