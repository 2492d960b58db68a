package org.welnoren.swing.geotools.model.process.interpolation.grid;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

import org.geotools.geometry.jts.JTSFactoryFinder;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.welnoren.geotools.model.process.interpolation.envelope.GTEnvelope;
import org.welnoren.geotools.r.model.process.interpolation.InterpolationProcessModel;
import org.welnoren.model.Style;
import org.welnoren.swing.geotools.model.process.interpolation.envelope.EnvelopeLayer;

/**
 * The grid of an interpolation process: the points of its cell centres.
 */
@XStreamAlias("grid_layer")
public class GridLayer extends EnvelopeLayer {

	public GridLayer(InterpolationProcessModel interpolationProcessModel, String name, Style style) throws Exception {
		super(interpolationProcessModel, name, style);
	}

	@Override
	protected List<Geometry> getGeometries() {
		InterpolationProcessModel model = getInterpolationProcessModel();
		GTEnvelope envelope = model.getEnvelope();
		GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory();
		List<Geometry> points = new ArrayList<Geometry>();
		for (int row = 0; row < model.getRows(); row++)
			for (int column = 0; column < model.getColumns(); column++)
				points.add(geometryFactory.createPoint(new Coordinate(envelope.getMinX() + column * model.getCellSize(),
						envelope.getMinY() + row * model.getCellSize())));
		return points;
	}
}
