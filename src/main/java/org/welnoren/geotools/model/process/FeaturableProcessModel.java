package org.welnoren.geotools.model.process;

import com.google.common.collect.Iterables;
import com.jgoodies.binding.beans.Model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.geotools.model.Featurable;

/**
 * A process on one attribute of the features of a layer. The layer is stored with the process, so
 * that the process can be computed again after reading a project.
 */
public abstract class FeaturableProcessModel extends Model {

	public static final String PROPERTY_ATTRIBUTE = "attribute";

	private final Featurable featurable;
	private AttributeModel attribute;

	/**
	 * Starts on the first attribute of the process's binding.
	 */
	protected FeaturableProcessModel(Featurable featurable) {
		this.featurable = featurable;
		this.attribute = Iterables.getFirst(getAttributes(), null);
	}

	/**
	 * The type of the attributes the process works on.
	 */
	protected abstract Class<?> getBinding();

	public SimpleFeatureSource getSimpleFeatureSource() {
		return featurable.getSimpleFeatureSource();
	}

	/**
	 * The attributes, other than the geometry, whose type is assignable to the binding.
	 */
	public List<AttributeModel> getAttributes() {
		List<AttributeModel> attributes = new ArrayList<AttributeModel>();
		for (AttributeDescriptor descriptor : getSimpleFeatureSource().getSchema().getAttributeDescriptors()) {
			if (!(descriptor instanceof GeometryDescriptor) && getBinding().isAssignableFrom(descriptor.getType().getBinding())) {
				attributes.add(new AttributeModel(descriptor.getLocalName()));
			}
		}
		return attributes;
	}

	public AttributeModel getAttribute() {
		return attribute;
	}

	public void setAttribute(AttributeModel attribute) {
		Object oldAttribute = this.attribute;
		this.attribute = attribute;
		firePropertyChange(PROPERTY_ATTRIBUTE, oldAttribute, attribute);
	}

	/**
	 * The x, y and attribute value of each feature whose value is a number (not null nor NaN); the
	 * position of a feature is the first coordinate of its geometry.
	 */
	public double[][] getPoints() throws IOException {
		List<double[]> points = new ArrayList<double[]>();
		try (SimpleFeatureIterator features = getSimpleFeatureSource().getFeatures().features()) {
			while (features.hasNext()) {
				SimpleFeature feature = features.next();
				Object value = feature.getAttribute(attribute.getName());
				if (value instanceof Number && !Double.isNaN(((Number) value).doubleValue())) {
					Coordinate coordinate = ((Geometry) feature.getDefaultGeometry()).getCoordinate();
					points.add(new double[] { coordinate.x, coordinate.y, ((Number) value).doubleValue() });
				}
			}
		}
		return points.toArray(new double[points.size()][]);
	}
}
