/*
 * Converts a stored fitting into an R fitting during Orika mapping. The stored method is visited
 * by an RMethodProvider to get the matching R method. That method, together with nugget, sill and
 * a1, builds an R variable against the R engine bean. The variable is then wrapped in the returned
 * R fitting.
 */
package org.welnoren.main.model2.process.variogram.fitting;

import ma.glasnost.orika.CustomConverter;
import ma.glasnost.orika.MappingContext;
import ma.glasnost.orika.metadata.Type;

import org.welnoren.dao.model2.process.variogram.fitting.DaoFitting;
import org.welnoren.main.model2.process.variogram.fitting.method.RMethodProvider;
import org.welnoren.r.model2.process.variogram.fitting.RFitting;
import org.welnoren.r.model2.process.variogram.fitting.RFittingBuilder;
import org.welnoren.r.model2.process.variogram.fitting.RVariableFittingBuilder;
import org.rosuda.REngine.REngine;
import org.springframework.stereotype.Component;
import org.util.r.variable.RVariable;
import org.util.spring.BeanProvider;

@Component
public class DaoRFittingConverter extends CustomConverter<DaoFitting, RFitting> {

	@Override
	public RFitting convert(DaoFitting daoFitting, Type<? extends RFitting> rFittingType,
			MappingContext mappingContext) {

		// The engine is fetched from the bean provider on each conversion, so the variable and the
		// fitting are built against the same engine instance.
		REngine rEngine = BeanProvider.getBean("rEngine", REngine.class);
		RMethodProvider rMethodProvider = new RMethodProvider();
		// getRMethod is read only after this accept call, because the provider holds no method
		// until one of its visit methods has run.
		daoFitting.getMethod().accept(rMethodProvider);
		RVariable rVariable = RVariableFittingBuilder.getRVariableFittingBuilder(rEngine)
				.rMethod(rMethodProvider.getRMethod())
				.nugget(daoFitting.getNugget()).sill(daoFitting.getSill()).a1(daoFitting.getA1()).build();
		return RFittingBuilder
				.getRFittingBuilder(rEngine)
				.rVariable(rVariable).build();
	}

}
