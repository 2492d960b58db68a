/*
 * Base of the feature sources whose data stay in an R variable. It keeps the coordinate system and
 * attribute list handed in by the subclass, and it routes visitors that know the R kinds to the
 * subclass. It gets the feature count by asking R rather than by holding features in Java.
 */
package org.welnoren.r.model2.feature.source;

import java.util.Collection;
import java.util.List;

import net.sf.jga.fn.Visitor;

import org.util.r.variable.RVariable;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.coordinate_system.CoordinateSystem;
import org.welnoren.model2.feature.source.FeatureSource;
import org.welnoren.r.model2.RModel;

/**
 * A feature source living in R as an sp object; its features stay in R.
 */
public abstract class RFeatureSource extends RModel implements FeatureSource {

	private final CoordinateSystem coordinateSystem;
	private final List<Attribute> dataAttributes;

	protected RFeatureSource(RVariable rVariable, CoordinateSystem coordinateSystem, List<Attribute> dataAttributes) {
		super(rVariable);
		this.coordinateSystem = coordinateSystem;
		this.dataAttributes = dataAttributes;
	}

	@Override
	public CoordinateSystem getCoordinateSystem() {
		return coordinateSystem;
	}

	@Override
	public List<Attribute> getDataAttributes() {
		return dataAttributes;
	}

	@Override
	public void accept(Visitor visitor) {
		// A visitor of the R kinds goes to the subclass's overload, which calls the visit method
		// for its own type; any other visitor sees this as a plain feature source.
		if (visitor instanceof RFeatureSourceVisitor)
			accept((RFeatureSourceVisitor) visitor);
		else
			visitor.visit(this);
	}

	protected abstract void accept(RFeatureSourceVisitor visitor);

	/**
	 * @throws UnsupportedOperationException the features stay in R: no job reads them back
	 */
	@Override
	public Collection<?> getFeatures() {
		throw new UnsupportedOperationException("Features of the R object " + getName());
	}

	@Override
	public int getFeatureSize() {
		// R's length of the object comes back as a double and is cast to int.
		return (int) doubles(getREngine(), "length(" + getName() + ")")[0];
	}
}
