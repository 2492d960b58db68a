/*
 * Starts the desktop application. A static initializer builds the shared project, selection and
 * command models, sets up logging, checks native libraries and builds the Spring context, and
 * exits with a dialog if any step throws. main then loads the recent or a default project, wires
 * the R runtime, plugins, actions, docking layer and locale bindings to the frame, sizes the frame
 * from the screen and shows it. The three models are the shared state that both the actions and
 * the docking layer bind to.
 */
package org.welnoren.main;

import com.jgoodies.validation.ValidationResult;

import it.geosolutions.jaiext.JAIExt;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.logging.LogManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.SystemUtils;
import org.bitbucket.dollar.Ranges;
import org.fispro.FISProModule;
import org.welnoren.DefaultLogPath;
import org.welnoren.WelnorenModule;
import org.welnoren.geotools.i18n.GTLocale;
import org.welnoren.geotools.model2.coordinate_system.units.GTCoordinateSystemUnitsUtils;
import org.welnoren.geotools.referencing.ReferencingUtils;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.main.factory.model.ModelFactory;
import org.welnoren.main.mydoggy.MyDoggy;
import org.welnoren.main.options.DefaultOptionsAdapter;
import org.welnoren.main.swing.DefaultLayerActions;
import org.welnoren.main.swing.DefaultProcessActions;
import org.welnoren.main.swing.ExitAction;
import org.welnoren.main.swing.JFrameWelnoren;
import org.welnoren.main.swing.MapActions;
import org.welnoren.main.swing.OptionActions;
import org.welnoren.main.swing.ProcessActions;
import org.welnoren.main.swing.ProjectActions;
import org.welnoren.model.ProjectFactory;
import org.welnoren.options.DefaultOptions;
import org.welnoren.options.Options;
import org.welnoren.pf4j.plugin.manager.PluginManagerProvider;
import org.welnoren.r.plugins.DefaultRWelnoRenPlugins;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.spring.WelnoRenApplicationContextProvider;
import org.welnoren.swing.LayerActions;
import org.welnoren.swing.jupar.UpdateUtils;
import org.welnoren.swing.options.OptionsAdapter;
import org.welnoren.swing.r2.initializer.RWelnoRenInitializer;
import org.geotools.util.logging.Log4JLoggerFactory;
import org.geotools.util.logging.Logging;
import org.pf4j.PluginManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;
import org.util.Util;
import org.util.awt.DimensionUtils;
import org.util.awt.screen.ScreenUtils;
import org.util.i18n.UIManagerTranslatable;
import org.util.io.FileNameUtils;
import org.util.jgoodies.binding.beans.PropertySender;
import org.util.jgoodies.validation.ValidationResultUtils;
import org.util.lang.environment.EnvironmentUtils;
import org.util.lang.property.JavaPropertyUtils;
import org.util.lang.property.OSPropertyUtils;
import org.util.lang.property.UserPropertyUtils;
import org.util.loading.NativeLoading;
import org.util.spring.BeanProvider;
import org.util.swing.SwingUtilities;
import org.util.swing.UtilResources;
import org.util.swing.WindowUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.jgoodies.validation.JOptionPaneValidationResult;
import org.util.swing.r2.module.DefaultRModuleEnabledAdapter;
import org.util.swing.r2.module.RModuleEnabledAdapter;
import org.util.swing.textfield.TextFieldUtils;

public class Main {

	/**
	 * Assigned only after configureLogging succeeds in the static initializer, so it is null
	 * during the steps before that.
	 */
	private static Logger logger;

	private static ProjectModel projectModel;
	private static ProjectSelectionModel projectSelectionModel;
	private static CommandModel commandModel;
	/**
	 * Snapshot of the process environment taken once at startup and passed to the environment
	 * logging, the R initializer, the frame and the update check.
	 */
	private static Map<String, String> environment;

	static { // initialize class
		try {
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread t, Throwable e) {
					logger.error("Main uncaught exception", e);
				}
			});
			projectModel = new ProjectModel();
			// The cache invalidator is registered before any project is set, so the first
			// setProject in main already attaches its map and layer listeners.
			projectModel.addPropertyChangeListener(new ProjectCacheInvalider());
			projectSelectionModel = new ProjectSelectionModel();
			commandModel = new CommandModel();
			environment = System.getenv();
			JAIExt.initJAIEXT();
			ReferencingUtils.forceXYReferencing();
			configureLogging(); // must be before any log call
			logger = LoggerFactory.getLogger(Main.class); // must be after configuring logging
			logger.info("date = {}", new Date());
			OSPropertyUtils.logInfoOSProperties(logger);
			JavaPropertyUtils.logInfoJavaProperties(logger);
			UserPropertyUtils.logInfoUserProperties(logger);
			EnvironmentUtils.logInfoJavaEnvironment(logger, environment);
			SwingUtilities.configureButtonFocus();
			System.setProperty("com.sun.media.jai.disableMediaLib", "true");
			// Installs ModelFactory as the factory that ProjectModel later uses to create default
			// projects, so it must be in place before main loads a project.
			ProjectFactory.setInstance(new ModelFactory());
			checkNativeLibraries();
			// The returned context is not kept; the call only makes sure it is built during class
			// initialization, before main runs.
			WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
			UtilResources.initializeUtilResources();
		} catch (Throwable throwable) {
			// the logger is not yet available if initialization failed before it was created
			if (logger != null) {
				logger.error("Initializing WelnoRen failed", throwable);
			}
			JOptionPaneException.showExceptionDialog(null, throwable);
			System.exit(1);
		}
	}

	/**
	 * Points native loading at the working directory before the module checks run; any failing
	 * check propagates to the static initializer's catch, which shows the error and exits.
	 */
	private static void checkNativeLibraries() throws Throwable {
		NativeLoading.setNativePath(System.getProperty("user.dir"));
		Util.check();
		FISProModule.check();
		WelnorenModule.check();
	}

	/**
	 * GeoTools logging is routed to Log4J, and the java.util.logging handlers are reset and
	 * replaced by the SLF4J bridge so JUL records reach SLF4J. LOG_PATH is set from DefaultLogPath
	 * before the logger is created, and the existing R and welnoren logs are rotated into numbered
	 * backups.
	 */
	private static void configureLogging() throws IOException {
		Logging.GEOTOOLS.setLoggerFactory(Log4JLoggerFactory.getInstance());
		LogManager.getLogManager().reset();
		SLF4JBridgeHandler.install();
		System.setProperty("LOG_PATH", DefaultLogPath.getLogPath());
		rollingLogs(DefaultLogPath.getLogPath(), "R", 5);
		rollingLogs(DefaultLogPath.getLogPath(), "welnoren", 5);
	}

	private static void rollingLogs(final String logPath, final String logPrefix, final int maxBackupNumber)
			throws IOException {
		// Numbers go from highest to lowest, so each backup is copied one number up before the
		// lower one overwrites it. For example, welnoren.backup.2 is copied to welnoren.backup.3
		// before welnoren.backup.1 replaces welnoren.backup.2.
		for (int backupNumber : Ranges.upto(maxBackupNumber).reverse()) {
			// Step 0 copies the live log, e.g. welnoren.log, to backup 1; it runs last in the
			// loop, so the old backup 1 has already been copied up to backup 2. The true argument
			// keeps the file's modification date on the copy.
			if (backupNumber == 0) {
				File logFile = new File(FileNameUtils.addExtensionToPath(FilenameUtils.concat(logPath, logPrefix),
						"log"));
				if (logFile.isFile()) {
					FileUtils.copyFile(logFile, getRollingBackupFile(logPath, logPrefix, 1), true);
				}
			} else {
				File backupFile = getRollingBackupFile(logPath, logPrefix, backupNumber);
				if (backupFile.isFile()) {
					FileUtils.copyFile(backupFile, getRollingBackupFile(logPath, logPrefix, backupNumber + 1), true);
				}
			}
		}

	}

	/**
	 * Joins logPath with a name such as welnoren.backup.3 and adds the log extension through
	 * addExtensionToPath; prefix R and number 2 give R.backup.2 in the same folder.
	 */
	private static File getRollingBackupFile(final String logPath, final String logPrefix, int backupNumber) {
		return new File(FileNameUtils.addExtensionToPath(FilenameUtils.concat(logPath,
				String.format("%s.backup.%s", logPrefix, backupNumber)), "log"));
	}

	/**
	 * Loads and starts the pf4j plugins, then gives rWelnoRen a new DefaultRWelnoRenPlugins. A
	 * failure is logged and shown as an error dialog over parent instead of stopping startup.
	 */
	private static void initializePlugins(RWelnoRen rWelnoRen, Component parent) {
		try {
			PluginManager pluginManager = PluginManagerProvider.getPluginManager();
			pluginManager.loadPlugins();
			pluginManager.startPlugins();
			rWelnoRen.setRWelnoRenPlugins(new DefaultRWelnoRenPlugins());
		} catch (Exception exception) {
			logger.error("WelnoRen plugin initialization failed", exception);
			ValidationResult exceptionValidationResult = ValidationResultUtils.validationResultError(exception);
			JOptionPaneValidationResult.showValidationResultDialog(parent, exceptionValidationResult,
					"Error loading R plugins");
		}
	}

	public static void main(String[] args) {
		try {
			Options options = new DefaultOptions();

			// The saved locale is applied before any frame is built, so the components created
			// below start in that language.
			WelnorenLocale.getWelnorenLocaleInstance().setLocale(options.getLocale());
			try {
				// load or create project
				if (projectModel.hasRecentProject()) {
					projectModel.importRecentProject();
				} else {
					projectModel.setDefaultProject();
				}
			} catch (Throwable throwable) {
				logger.error("Error importing recent project", throwable);
				JOptionPaneException.showExceptionDialog(null, throwable);
				projectModel.setDefaultProject();
			}
			TextFieldUtils.selectAllTextFieldOnFocusGained();
			RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
			OptionActions optionActions = new OptionActions(rWelnoRen);
			OptionsAdapter optionsAdapter = new DefaultOptionsAdapter(options, optionActions);
			JFrameWelnoren frame = new JFrameWelnoren();

			// Boolean.getBoolean reads a system property, not the environment: R packages are
			// updated unless the property r.packages.install.disabled is set to true.
			boolean updateRPackages = !Boolean.getBoolean("r.packages.install.disabled");
			Runnable rWelnoRenInitializer = new RWelnoRenInitializer(frame, rWelnoRen, environment, updateRPackages);
			// Plugins are loaded and handed to rWelnoRen before the R initializer thread starts.
			initializePlugins(rWelnoRen, frame);
			Thread rWelnoRenInitializerThread = new Thread(rWelnoRenInitializer);
			// R initialization continues on its own thread while the rest of the UI is wired and
			// shown.
			rWelnoRenInitializerThread.start();

			GTCoordinateSystemUnitsUtils.initializeCoordinateSystemUnits();

			WelnorenLocale.getWelnorenLocaleInstance().addTranslatable(frame);
			WelnorenLocale.getWelnorenLocaleInstance().addTranslatable(new UIManagerTranslatable());

			ProjectActions projectActions = new ProjectActions(projectModel);
			MapActions mapActions = new MapActions(projectModel, projectSelectionModel, commandModel);
			RModuleEnabledAdapter rModuleEnabledAdapter = new DefaultRModuleEnabledAdapter();
			LayerActions layerActions = new DefaultLayerActions(rModuleEnabledAdapter, projectSelectionModel);
			ProcessActions processActions = new DefaultProcessActions(rModuleEnabledAdapter,
					layerActions.getLayerProcessActions());
			frame.setActions(projectActions, mapActions, layerActions, processActions, optionsAdapter, new ExitAction(
					rWelnoRen, projectActions), environment);
			MyDoggy myDoggy = new MyDoggy(frame, options.getLocale());
			myDoggy.setActions(mapActions, layerActions);
			myDoggy.bind(projectModel, projectSelectionModel, commandModel);
			// The locale model of the options adapter is connected, by the property name locale,
			// to the application locale, the GeoTools locale and the docking layer.
			PropertySender.connectAndUpdate(optionsAdapter.getLocaleModel(), WelnorenLocale.getWelnorenLocaleInstance(),
					"locale");
			PropertySender.connectAndUpdate(optionsAdapter.getLocaleModel(), GTLocale.getGTLocaleInstance(),
					"locale");
			PropertySender.connectAndUpdate(optionsAdapter.getLocaleModel(), myDoggy, "locale");

			// Screen index from the system property screen, defaulting to 0, the first screen.
			int screen = Integer.getInteger("screen", 0);
			Rectangle screenBounds = ScreenUtils.getScreenBounds(screen);
			// The ratio passed is 0.6 for screens wider than 1024 pixels and 0.8 otherwise.
			WindowUtilities.centerWindowOnScreen(screen, frame, screenBounds.width > 1024 ? 0.6 : 0.8);
			// Linear in screen width and clamped to 0.2 to 0.5: a width of 1920 gives 0.63 -
			// 0.3264 = 0.3036, 1024 gives 0.456, 800 gives 0.494, and 2560 gives 0.195, which is
			// raised to 0.2.
			float minimumSizeRatio = Math.min(Math.max(0.2f, -0.00017f * screenBounds.width + 0.63f), 0.5f);
			frame.setMinimumSize(DimensionUtils.getDimension(screenBounds, minimumSizeRatio));
			frame.setVisible(true);

			// The update check runs only on Windows.
			if (SystemUtils.IS_OS_WINDOWS) {
				UpdateUtils.checkWelnoRenUpdateAtStartup(frame, projectActions.getCloseProjectAction(), environment);
			}

		} catch (Exception exception) {
			logger.error("Main WelnoRen failed", exception);
			JOptionPaneException.showExceptionDialog(null, exception);
			System.exit(1);
		}
	}

}
