/*
 * Checks the fitting importer bean. A fitting saved as XML must come back as an R fitting with the
 * same method and parameters. An empty method element must fail when it is turned into an R
 * method.
 */
package org.welnoren.main.model2.process.variogram.fitting.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.util.spring.BeanProvider;
import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.dao.model2.process.variogram.fitting.method.DaoExponential;
import org.welnoren.dao.xml.XmlUtils;
import org.welnoren.main.model2.process.variogram.fitting.method.RMethodProvider;
import org.welnoren.model2.process.variogram.fitting.importer.FittingImporter;
import org.welnoren.r.model2.RTests;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r.model2.process.variogram.fitting.method.RExponential;

class RFittingImporterTest extends RTests {

	@TempDir
	Path directory;

	@Test
	void importsASavedFitting() throws Exception {
		File file = directory.resolve("fitting.xml").toFile();
		// Exponential method with nugget 1.5, sill 6 and range 40, matching the getters checked
		// below in that order.
		XmlUtils.exportTo(new DaoFitting(new DaoExponential(), 1.5, 6, 40), file);
		RFitting fitting = (RFitting) BeanProvider.getBean("fittingImporter", FittingImporter.class).importFrom(file);
		try {
			assertEquals(new RExponential(), fitting.getMethod());
			assertEquals(1.5, fitting.getNugget(), 1e-9);
			assertEquals(6, fitting.getSill(), 1e-9);
			assertEquals(40, fitting.getA1(), 1e-9);
		} finally {
			// The imported fitting holds R state and is removed even when an assertion fails.
			fitting.remove();
		}
	}

	@Test
	void refusesAnUnknownMethod() throws Exception {
		File file = Files.writeString(directory.resolve("fitting.xml"),
				"<fitting><method/><nugget>0</nugget><sill>1</sill><a1>1</a1></fitting>").toFile();
		DaoFitting fitting = XmlUtils.getXmlImporterInstance(DaoFitting.class).importFrom(file);
		// Parsing the empty method element succeeds; only visiting it with the R method provider
		// throws.
		assertThrows(UnsupportedOperationException.class, () -> fitting.getMethod().accept(new RMethodProvider()));
	}
}
