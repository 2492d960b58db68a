package org.welnoren.geotools.model.style;

import org.geotools.map.FeatureLayer;
import org.welnoren.geotools.model.FeatureStylable;
import org.welnoren.geotools.styling.GeometryKind;

/**
 * A feature style drawn for the kind of geometry of the last layer it was applied to (points
 * before any).
 */
public abstract class AbstractFeatureStyle extends AbstractStyle implements FeatureStylable {

	private transient GeometryKind geometryKind;

	public GeometryKind getGeometryKind() {
		return geometryKind != null ? geometryKind : GeometryKind.POINT;
	}

	@Override
	public void applyToLayer(FeatureLayer layer) throws Exception {
		GeometryKind kind = GeometryKind.of(layer.getFeatureSource().getSchema());
		if (kind != geometryKind) {
			geometryKind = kind;
			reset();
		}
		layer.setStyle(getStyle());
	}
}
