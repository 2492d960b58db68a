/*
 * Reads a stored fitting from an XML file and maps it to an R fitting through the shared bean
 * mapper. Any converter registered on that mapper for this pair of types takes part in the
 * mapping.
 */
package org.welnoren.main.model2.process.variogram.fitting.importer;

import java.io.File;

import ma.glasnost.orika.MapperFacade;

import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.dao.xml.XmlUtils;
import org.welnoren.model2.process.variogram.fitting.Fitting;
import org.welnoren.model2.process.variogram.fitting.importer.FittingImporter;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.util.spring.BeanProvider;

@Component("fittingImporter")
@Lazy
public class RFittingImporter implements FittingImporter {

	@Override
	public Fitting importFrom(File file) {
		DaoFitting daoFitting = XmlUtils.getXmlImporterInstance(
				DaoFitting.class).importFrom(file);
		// The mapper is looked up from the bean provider on every import rather than kept in a
		// field.
		MapperFacade mapper = BeanProvider.getBean("beanMapper",
				MapperFacade.class);
		return mapper.map(daoFitting, RFitting.class);
	}

}
