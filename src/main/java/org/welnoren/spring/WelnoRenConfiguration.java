/*
 * Declares the beans BeanProvider serves by name: shared single instances for the directory, layer
 * cache, R, validators, document filters and mapper, and prototypes built anew per request for the
 * R engine and the zoning chain. @Lazy on the class defers every one of these beans to its first
 * request instead of the context refresh.
 */
package org.welnoren.spring;

import com.jgoodies.validation.Validator;

import javax.swing.text.DocumentFilter;

import ma.glasnost.orika.MapperFacade;
import ma.glasnost.orika.MapperFactory;
import ma.glasnost.orika.impl.DefaultMapperFactory;

import org.rosuda.REngine.REngine;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.welnoren.io.RelativeDirectory;
import org.welnoren.main.model2.process.variogram.fitting.DaoRFittingConverter;
import org.welnoren.model2.algorithm.zoning.ZonableSource;
import org.welnoren.model2.algorithm.zoning.ZonableSourceValidator;
import org.welnoren.model2.algorithm.zoning.Zoning;
import org.welnoren.model2.attribute.AttributeNameDocumentFilter;
import org.welnoren.model2.attribute.AttributeNameMatchingValidator;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.layer.cache.LayerCache;
import org.welnoren.model2.process.zoning.ZoningProcess;
import org.welnoren.r2.RWelnoRen;
import org.welnoren.r2.name.RNameDocumentFilter;
import org.welnoren.r2.name.RNameMatchingValidator;

/** The beans that the program asks BeanProvider for by name. */
@Configuration
@Lazy
public class WelnoRenConfiguration {

	@Bean
	public RelativeDirectory relativeDirectory() {
		return new RelativeDirectory();
	}

	@Bean
	public LayerCache layerCache() {
		return new LayerCache();
	}

	@Bean
	public RWelnoRen rWelnoRen() {
		return new RWelnoRen();
	}

	/** The engine of the running R, asked anew each time. */
	@Bean
	@Scope("prototype")
	public REngine rEngine(RWelnoRen rWelnoRen) {
		// Each lookup goes through getREnginePackage, which creates the engine package, logging to
		// R.log in the log folder, on first use.
		return rWelnoRen.getREngine();
	}

	@Bean
	public Validator<FeatureSource> zonableSourceValidator() {
		return new ZonableSourceValidator();
	}

	@Bean
	@Scope("prototype")
	public FeatureSource zonableSource(FeatureSource featureSource) {
		// The caller passes the feature source as a getBean argument, and each request wraps it in
		// a new ZonableSource.
		return new ZonableSource(featureSource);
	}

	@Bean
	@Scope("prototype")
	public Zoning zoning(FeatureSource zonableSource) {
		// Zoning and ZoningProcess form a chain of prototypes: a Zoning over a zonable source,
		// then a ZoningProcess over a Zoning, each new per request.
		return new Zoning(zonableSource);
	}

	@Bean
	@Scope("prototype")
	public ZoningProcess zoningProcess(Zoning zoning) {
		return new ZoningProcess(zoning);
	}

	@Bean
	public MapperFacade beanMapper(DaoRFittingConverter daoRFittingConverter) {
		MapperFactory mapperFactory = new DefaultMapperFactory.Builder().build();
		// The converter is registered on the factory before the facade is taken, so mappings
		// through the facade can use it for fittings.
		mapperFactory.getConverterFactory().registerConverter(daoRFittingConverter);
		return mapperFactory.getMapperFacade();
	}

	/**
	 * Two DocumentFilter beans and two Validator<String> beans share a type, so callers must ask
	 * for them by name.
	 */
	@Bean
	public DocumentFilter rNameDocumentFilter() {
		return new RNameDocumentFilter();
	}

	@Bean
	public DocumentFilter attributeNameDocumentFilter() {
		return new AttributeNameDocumentFilter();
	}

	@Bean
	public Validator<String> rNameMatchingValidator() {
		return new RNameMatchingValidator();
	}

	@Bean
	public Validator<String> attributeNameMatchingValidator() {
		return new AttributeNameMatchingValidator();
	}
}
