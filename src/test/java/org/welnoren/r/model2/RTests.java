/*
 * Base for tests that need R. Once per class it installs the ModelFactory, loads the application
 * context, starts R on a free port through the rWelnoRen bean and keeps the engine in a static
 * field; after the class it stops R. Its static helpers for a free port and for a data layer of
 * CSV points are also used by tests that do not start R. A further helper builds the R
 * interpolation objects, hands them to a test and removes them afterwards.
 */
package org.welnoren.r.model2;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.rosuda.REngine.REngine;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.process.interpolation.InterpolationUtils;
import org.welnoren.model2.process.interpolation.method.kriging.KrigingUtils;
import org.welnoren.r.model2.process.interpolation.RInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.RInterpolationModel;
import org.welnoren.r.model2.process.interpolation.RVariableInterpolationBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistance;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.inverse_distance.RVariableInverseDistanceBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKriging;
import org.welnoren.r.model2.process.interpolation.method.kriging.RKrigingBuilder;
import org.welnoren.r.model2.process.interpolation.method.kriging.RVariableKrigingBuilder;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

/** Tests with the program's context and R started on a free port; data layers of CSV points. */
public abstract class RTests {

	/**
	 * Set by startR; used by symbols and withRObjects.
	 */
	protected static REngine rEngine;

	@BeforeAll
	public static void startR() throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		// R gets the process environment and a port that was free when asked.
		rWelnoRen.getREnginePackage().startREngine(System.getenv(), freePort(), rWelnoRen.getOutputStreamModel());
		rEngine = rWelnoRen.getREngine();
	}

	@AfterAll
	public static void stopR() {
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		// Runs after each subclass's tests; the next class starts R again in its own startR.
		rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
	}

	public static int freePort() throws IOException {
		// Port 0 lets the system choose an unused port. The socket closes on return, so only the
		// number is kept.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** The symbols of the R session (not the hidden ones, as R's random seed that gstat sets). */
	protected static List<String> symbols() throws Exception {
		return Arrays.asList(rEngine.parseAndEval("ls()").asStrings());
	}

	/** A data layer of the points x, y, z (z the attribute). */
	public static DataLayer layer(Path directory, CoordinateReferenceSystem crs, double[][] points) throws Exception {
		// Semicolon separated under the header x;y;z, so z becomes the attribute. Each value is
		// written in StringBuilder's double form, so 700000 becomes 700000.0.
		StringBuilder csv = new StringBuilder("x;y;z\n");
		for (double[] point : points)
			csv.append(point[0]).append(';').append(point[1]).append(';').append(point[2]).append('\n');
		// Each call gets a new temporary file name, so several layers can share one directory.
		File file = Files.writeString(Files.createTempFile(directory, "points", ".csv"), csv).toFile();
		return ProjectFactory.getInstance().getLayerFactory().createDataLayer(new DataPointCSVModel(file),
				CoordinateReferenceSystemUtils.getCoordinateSystem(crs));
	}

	/** The R objects that the interpolation and opportunity actions build, removed as they remove them. */
	protected record RObjects(int maxNMax, RVariable rInverseDistance, RInverseDistance inverseDistance,
			RVariable rKriging, RKriging kriging, RVariable rInterpolation, RInterpolationModel interpolation) {
	}

	protected static void withRObjects(FeatureSource featureSource, Consumer<RObjects> use) {
		// Computed first because the kriging variable needs it.
		int maxNMax = KrigingUtils.getMaxNMax(featureSource);
		RVariable rInverseDistance = RVariableInverseDistanceBuilder.getRVariableInverseDistanceBuilder(rEngine).build();
		RInverseDistance inverseDistance = RInverseDistanceBuilder
				.getRInverseDistanceBuilder(rEngine).rVariable(rInverseDistance).build();
		RVariable rKriging = RVariableKrigingBuilder.getRVariableKrigingBuilder(rEngine).maxNMax(maxNMax).build();
		RKriging kriging = RKrigingBuilder.getRKrigingBuilder(rEngine).rVariable(rKriging).build();
		// The interpolation uses the inverse distance variable as its method over the source's
		// default grid. The kriging objects are built but not attached to it.
		RVariable rInterpolation = RVariableInterpolationBuilder.getRVariableInterpolationBuilder(rEngine)
				.grid(InterpolationUtils.getDefaultGrid(featureSource)).rMethod(rInverseDistance).build();
		RObjects r = new RObjects(maxNMax, rInverseDistance, inverseDistance, rKriging, kriging, rInterpolation,
				RInterpolationBuilder.getRInterpolationBuilder(rEngine).rVariable(rInterpolation).build());
		try {
			use.accept(r);
		} finally {
			r.interpolation.remove();
			r.rInterpolation.remove();
			r.kriging.remove();
			r.rKriging.remove();
			r.inverseDistance.remove();
			r.rInverseDistance.remove();
		}
	}
}
