package org.welnoren.model2.layer.cache;

import com.google.common.collect.Iterables;
import com.google.common.collect.MapMaker;
import com.jgoodies.validation.Validator;

import java.util.Map;

import org.locationtech.jts.geom.Point;
import org.util.spring.BeanProvider;
import org.welnoren.geotools.model2.feature.source.GTFeatureSourceUtils;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.model2.feature.source.FeatureSourceUtils;
import org.welnoren.model2.layer.Layer;
import org.welnoren.model2.layer.feature.FeatureLayer;
import org.welnoren.model2.layer.visitor.LayerAdapter;

/**
 * Remembers per layer (weakly, by identity) whether it can be zoned and fused.
 */
public class LayerCache {

	private final Map<Layer, Boolean> zonable = new MapMaker().weakKeys().makeMap();
	private final Map<Layer, Boolean> fusionable = new MapMaker().weakKeys().makeMap();

	/** A point feature layer whose source passes the zonableSourceValidator without errors. */
	@SuppressWarnings("unchecked")
	public boolean isZonable(Layer layer) {
		return zonable.computeIfAbsent(layer, key -> {
			FeatureSource source = getPointSource(key);
			return source != null && !BeanProvider.getBean("zonableSourceValidator", Validator.class).validate(source)
					.hasErrors();
		});
	}

	/** A point feature layer with at least two numeric attributes. */
	public boolean isFusionable(Layer layer) {
		return fusionable.computeIfAbsent(layer, key -> {
			FeatureSource source = getPointSource(key);
			return source != null && Iterables.size(FeatureSourceUtils.getDataAttributesBinding(source, Number.class)) > 1;
		});
	}

	public void invalidate(Layer layer) {
		zonable.remove(layer);
		fusionable.remove(layer);
	}

	public void invalidateAll() {
		zonable.clear();
		fusionable.clear();
	}

	private static FeatureSource getPointSource(Layer layer) {
		FeatureSource[] source = { null };
		layer.accept(new LayerAdapter() {
			@Override
			public void visit(FeatureLayer featureLayer) {
				source[0] = featureLayer.getFeatureSource();
			}
		});
		return source[0] != null && Point.class.isAssignableFrom(GTFeatureSourceUtils.getGtFeatureSource(source[0])
				.getSimpleFeatureSource().getSchema().getGeometryDescriptor().getType().getBinding()) ? source[0] : null;
	}
}
