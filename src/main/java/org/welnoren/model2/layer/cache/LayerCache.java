/*
 * Remembers two yes-or-no tests per layer. Both need a feature layer whose source has point
 * geometry; zonable then asks the "zonableSourceValidator" bean for no errors, and fusionable
 * needs more than one numeric attribute. Each answer is computed once per layer until
 * invalidateAll clears both maps.
 */
package org.welnoren.model2.layer.cache;

import com.google.common.collect.*;
import com.jgoodies.validation.Validator;

import java.util.Map;
import java.util.function.Predicate;

import org.locationtech.jts.geom.Point;
import org.util.spring.BeanProvider;
import org.welnoren.geotools.AttributeUtils;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.*;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.layer.feature.FeatureLayer;
import org.welnoren.model2.layer.visitor.LayerAdapter;

/** Per layer (weak identity keys): a point feature layer that can be zoned, fused (two numeric attributes)? */
public class LayerCache {

	/**
	 * Weak keys let a discarded layer leave the cache and make MapMaker compare layers by
	 * identity.
	 */
	private final Map<Layer, Boolean> zonable = new MapMaker().weakKeys().makeMap(),
			fusionable = new MapMaker().weakKeys().makeMap();

	public boolean isZonable(Layer layer) {
		return is(zonable, layer, source -> !BeanProvider.getBean("zonableSourceValidator", Validator.class)
				.validate(source).hasErrors());
	}

	public boolean isFusionable(Layer layer) {
		return is(fusionable, layer,
				source -> Iterables.size(FeatureSourceUtils.getDataAttributesBinding(source, Number.class)) > 1);
	}

	public void invalidateAll() {
		zonable.clear();
		fusionable.clear();
	}

	private static boolean is(Map<Layer, Boolean> cache, Layer layer, Predicate<FeatureSource> test) {
		return cache.computeIfAbsent(layer, key -> {
			// One-cell array lets the anonymous visitor hand the source out; raster and other
			// layers leave it null and get false.
			FeatureSource[] source = { null };
			key.accept(new LayerAdapter() {
				@Override
				public void visit(FeatureLayer featureLayer) {
					source[0] = featureLayer.getFeatureSource();
				}
			});
			return source[0] != null && AttributeUtils.hasGeometry(
					GTFeatureSourceUtils.getGtFeatureSource(source[0]).getSimpleFeatureSource(), Point.class)
					&& test.test(source[0]);
		});
	}
}
