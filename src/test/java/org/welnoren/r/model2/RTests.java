package org.welnoren.r.model2;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.rosuda.REngine.REngine;
import org.util.spring.BeanProvider;
import org.welnoren.data.point.csv.DataPointCSVModel;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.model.ProjectFactory;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

/**
 * The program's context with R started on a free port, and data layers of CSV points.
 */
public final class RTests {

	private RTests() {
	}

	public static REngine startR() throws Exception {
		ProjectFactory.setInstance(new ModelFactory());
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		rWelnoRen.getREnginePackage().startREngine(System.getenv(), port, rWelnoRen.getOutputStreamModel());
		return rWelnoRen.getREngine();
	}

	public static void stopR() {
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
	}

	/**
	 * The symbols of the R session (not the hidden ones, as R's random seed that gstat sets).
	 */
	public static List<String> symbols(REngine rEngine) throws Exception {
		return Arrays.asList(rEngine.parseAndEval("ls()").asStrings());
	}

	/**
	 * A data layer of the points x, y, z (z the attribute).
	 */
	public static DataLayer layer(Path directory, CoordinateReferenceSystem crs, double[][] points) throws Exception {
		StringBuilder csv = new StringBuilder("x;y;z\n");
		for (double[] point : points)
			csv.append(point[0]).append(';').append(point[1]).append(';').append(point[2]).append('\n');
		File file = Files.writeString(Files.createTempFile(directory, "points", ".csv"), csv).toFile();
		return ProjectFactory.getInstance().getLayerFactory().createDataLayer(new DataPointCSVModel(file),
				CoordinateReferenceSystemUtils.getCoordinateSystem(crs));
	}
}
