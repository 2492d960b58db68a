/*
 * Starts the R engine with the given environment and port, then loads each module's R packages.
 * Each package's load result is cached, so a package shared by several modules is loaded, and
 * maybe installed, once. A module is enabled only if every one of its packages loads. Any
 * exception stops the loop and is logged, appended to R's output and shown on the frame; modules
 * checked before it keep their result. Lastly every module's enabled model is set on the event
 * dispatch thread.
 */
package org.welnoren.swing.r2.initializer;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngine;
import org.rosuda.REngine.REngineException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r.engine.OutputStreamModel;
import org.util.r.module.RModule;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.r2.RWelnoRen;

/**
 * Starts R (port: system property "r.port", default 6311) and enables the modules whose packages
 * load, installing missing ones first when asked to. A failure is logged and shown on the frame.
 */
public class RWelnoRenInitializer implements Runnable {

	private static final Logger logger = LoggerFactory.getLogger(RWelnoRenInitializer.class);

	private final Component frame;
	private final RWelnoRen rWelnoRen;
	private final Map<String, String> environment;
	/**
	 * When true, a package that is not installed is installed before it is loaded.
	 */
	private final boolean updateRPackages;

	public RWelnoRenInitializer(Component frame, RWelnoRen rWelnoRen, Map<String, String> environment,
			boolean updateRPackages) {
		this.frame = frame;
		this.rWelnoRen = rWelnoRen;
		this.environment = environment;
		this.updateRPackages = updateRPackages;
	}

	@Override
	public void run() {
		List<RModule> modules = rWelnoRen.getRModules();
		Set<RModule> enabledModules = new HashSet<RModule>();
		OutputStreamModel output = rWelnoRen.getOutputStreamModel();
		try {
			// Integer.getInteger reads the system property; a missing or non-numeric value gives
			// 6311.
			rWelnoRen.getREnginePackage().startREngine(environment, Integer.getInteger("r.port", 6311), output);
			REngine rEngine = rWelnoRen.getREngine();
			Map<String, Boolean> loadedPackages = new HashMap<String, Boolean>();
			for (RModule module : modules) {
				boolean loaded = true;
				for (String rPackage : module.getPackages()) {
					if (!loadedPackages.containsKey(rPackage))
						loadedPackages.put(rPackage, loadPackage(rEngine, rPackage));
					// Every package of a module is still tried after one fails, so all results get
					// cached; with packages a (loads) and b (fails), the module is disabled and
					// both are cached.
					loaded &= loadedPackages.get(rPackage);
				}
				if (loaded)
					enabledModules.add(module);
				logger.info("R module {}: {}", module.getName(), loaded ? "enabled" : "disabled, its R packages do not load");
			}
		} catch (Exception exception) {
			logger.error("Starting R failed", exception);
			output.append("Starting R failed: " + exception + "\n");
			// With no frame, the failure is only logged and written to the output; otherwise the
			// dialog is queued so it is built on the event dispatch thread.
			if (frame != null)
				SwingUtilities.invokeLater(() -> JOptionPaneException.showExceptionDialog(frame, exception,
						WelnorenLocale.getWelnorenString("RStartFailed.text") + "\n" + exception.getMessage()));
		}
		// Sets every module, not only the enabled ones, to true or false, so any earlier state is
		// overwritten.
		Runnable enabling = () -> {
			for (RModule module : modules)
				module.getEnabledModel().setValue(enabledModules.contains(module));
		};
		try {
			// SwingUtilities.invokeAndWait throws an Error when called on the event dispatch
			// thread, so it runs directly there; elsewhere run waits until the models are set.
			if (SwingUtilities.isEventDispatchThread())
				enabling.run();
			else
				SwingUtilities.invokeAndWait(enabling);
		} catch (InterruptedException | InvocationTargetException e) {
			logger.error("Enabling the R modules failed", e);
		}
	}

	/**
	 * Installs the missing package when asked to (a failure is logged), then loads it.
	 */
	private boolean loadPackage(REngine rEngine, String rPackage) throws REngineException, REXPMismatchException {
		// system.file gives an empty string for a package that is not installed, so nzchar is
		// FALSE and asInteger gives 0.
		if (updateRPackages && rEngine.parseAndEval(String.format("nzchar(system.file(package='%s'))", rPackage))
				.asInteger() == 0) {
			logger.info("Installing the missing R package {}", rPackage);
			// tryCatch turns a success into '' and an error into its message, so a failed install
			// is logged and loading is still tried.
			REXP installation = rEngine.parseAndEval(String.format(
					"tryCatch({utils::install.packages('%s'); ''}, error=function(e) conditionMessage(e))", rPackage));
			if (!installation.asString().isEmpty())
				logger.error("Installing the R package {} failed: {}", rPackage, installation.asString());
		}
		// require gives TRUE or FALSE instead of raising an error, with warnings and startup
		// messages suppressed; only 1 counts as loaded.
		return rEngine.parseAndEval(String.format(
				"suppressWarnings(suppressPackageStartupMessages(require('%s', character.only=TRUE)))", rPackage))
				.asInteger() == 1;
	}
}
