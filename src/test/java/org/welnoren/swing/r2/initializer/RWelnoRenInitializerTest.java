/*
 * Tests RWelnoRenInitializer against a real R installation and against a missing one. The first
 * test takes the rWelnoRen bean from the application context and runs the initializer on a free
 * port. It then checks which modules are enabled, evaluates an expression in R, stops R, and waits
 * for the port to become free again. The second test overrides R_HOME to a missing directory and
 * expects every module to end disabled and no engine available.
 */
package org.welnoren.swing.r2.initializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.rosuda.REngine.REngine;
import org.util.r.module.RModule;
import org.util.spring.BeanProvider;
import org.util.swing.r2.module.DefaultRModuleEnabledAdapter;
import org.util.swing.r2.module.RModuleEnabledAdapter;
import org.welnoren.r.model2.RTests;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.r2.model2.process.geovit.module.RGeoVITModule;
import org.welnoren.r2.module.RWelnoRenModules;
import org.welnoren.spring.WelnoRenApplicationContextProvider;

class RWelnoRenInitializerTest {

	@Test
	void startsREnablesTheModulesWhosePackagesLoadAndStopsFreeingThePort() throws Exception {
		// The application context has to exist before BeanProvider can return the beans.
		WelnoRenApplicationContextProvider.getWelnoRenApplicationContext();
		RWelnoRen rWelnoRen = BeanProvider.getBean("rWelnoRen", RWelnoRen.class);
		int port = RTests.freePort();
		// The port goes through a system property, which is cleared in finally even if an
		// assertion fails.
		System.setProperty("r.port", Integer.toString(port));
		try {
			new RWelnoRenInitializer(null, rWelnoRen, System.getenv(), false).run();
			RModuleEnabledAdapter adapter = new DefaultRModuleEnabledAdapter();
			for (RModule module : List.of(RWelnoRenModules.FILTER, RWelnoRenModules.VARIOGRAM,
					RWelnoRenModules.INTERPOLATION, RWelnoRenModules.OPPORTUNITY_INDEX, RWelnoRenModules.DATA_FUSION))
				assertEquals(Boolean.TRUE, adapter.isRModuleEnabledModel(module).getValue(), module.getName());
			// GeoVIT is expected to stay disabled even though R started.
			assertEquals(Boolean.FALSE, adapter.isRModuleEnabledModel(RGeoVITModule.GEOVIT).getValue());
			// 1 + 2 * 3 evaluates to 7 only if R applies precedence, which shows the engine really
			// evaluates.
			assertEquals(7, BeanProvider.getBean("rEngine", REngine.class).parseAndEval("1 + 2 * 3").asInteger());
		} finally {
			System.clearProperty("r.port");
			rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
		}
		// Once R is stopped, asking for the engine throws instead of returning a stale one.
		assertThrows(IllegalStateException.class, rWelnoRen::getREngine);
		// This loop retries binding the port up to 20 times, 250 ms apart, which is 19 waits or
		// 4.75 s. It rethrows the last failure if the port is still in use.
		for (int attempt = 1;; attempt++) {
			// Try-with-resources closes the probe socket at once, so a successful bind leaves the
			// port free.
			try (ServerSocket socket = new ServerSocket(port)) {
				break;
			} catch (IOException portInUse) {
				if (attempt == 20)
					throw portInUse;
				Thread.sleep(250);
			}
		}
	}

	@Test
	void rHomePointingNowhereLeavesEveryModuleDisabled() {
		RWelnoRen rWelnoRen = new RWelnoRen();
		for (RModule module : rWelnoRen.getRModules())
			module.getEnabledModel().setValue(true);
		// The environment is copied because System.getenv returns an unmodifiable map.
		Map<String, String> environment = new HashMap<String, String>(System.getenv());
		environment.put("R_HOME", "/nowhere");
		new RWelnoRenInitializer(null, rWelnoRen, environment, true).run();
		for (RModule module : rWelnoRen.getRModules())
			assertFalse(module.isEnabled(), module.getName());
		assertThrows(IllegalStateException.class, rWelnoRen::getREngine);
		// Stop is still called, even though no engine was obtained.
		rWelnoRen.getREnginePackage().stopREngine(rWelnoRen.getOutputStreamModel());
	}
}
