package org.welnoren.r2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.rosuda.REngine.REngine;
import org.util.r.engine.OutputStreamModel;
import org.util.r.engine.REnginePackage;
import org.util.r.module.RModule;
import org.welnoren.DefaultLogPath;
import org.welnoren.r.plugins.DefaultRWelnoRenPlugins;
import org.welnoren.r2.model2.process.geovit.module.RGeoVITModule;
import org.welnoren.r2.module.RWelnoRenModules;

/**
 * The program's R (bean "rWelnoRen"): Rserve on loopback, R's output (also in R.log of the log
 * folder) and the R modules.
 */
public class RWelnoRen {

	private REnginePackage rEnginePackage;
	private final OutputStreamModel outputStreamModel = new OutputStreamModel();
	private DefaultRWelnoRenPlugins rWelnoRenPlugins;

	/**
	 * The connected engine; IllegalStateException when R is not running.
	 */
	public REngine getREngine() {
		return getREnginePackage().getREngine();
	}

	public synchronized REnginePackage getREnginePackage() {
		if (rEnginePackage == null)
			rEnginePackage = new REnginePackage(new File(DefaultLogPath.getLogPath(), "R.log"));
		return rEnginePackage;
	}

	public OutputStreamModel getOutputStreamModel() {
		return outputStreamModel;
	}

	public void setRWelnoRenPlugins(DefaultRWelnoRenPlugins rWelnoRenPlugins) {
		this.rWelnoRenPlugins = rWelnoRenPlugins;
	}

	/**
	 * The program's modules, GeoVIT's and the plugins' ones.
	 */
	public List<RModule> getRModules() {
		List<RModule> modules = new ArrayList<RModule>(List.of(RWelnoRenModules.FILTER, RWelnoRenModules.VARIOGRAM,
				RWelnoRenModules.INTERPOLATION, RWelnoRenModules.OPPORTUNITY_INDEX, RWelnoRenModules.DATA_FUSION,
				RGeoVITModule.GEOVIT));
		if (rWelnoRenPlugins != null)
			modules.addAll(rWelnoRenPlugins.getRModules());
		return modules;
	}
}
