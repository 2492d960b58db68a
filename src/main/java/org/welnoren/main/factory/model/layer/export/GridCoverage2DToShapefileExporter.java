/*
 * Turns each band-0 cell of a grid coverage that is not NaN into a point feature at its cell
 * centre carrying the cell value, and writes them all as a shapefile. The feature type, feature
 * builder and feature collection are created lazily and cached per instance, the latter two built
 * from the cached type, so all share one schema. exportTo empties the collection, fills it column
 * by column from the raster, then hands collection and schema to ShapefileWriteUtils.
 */
package org.welnoren.main.factory.model.layer.export;

import java.awt.image.Raster;
import java.io.File;

import org.welnoren.data.shapefile.ShapefileAttributeNameValidityUtils;
import org.welnoren.geotools.data.shapefile.ShapefileWriteUtils;
import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.DirectPosition2D;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.operation.TransformException;

public class GridCoverage2DToShapefileExporter extends GridCoverage2DExporter {

	private SimpleFeatureType schema;
	private SimpleFeatureBuilder featureBuilder;
	private ListFeatureCollection featureCollection;
	/**
	 * Default JTS geometry factory, as null hints are passed; shared by all instances.
	 */
	private static GeometryFactory geometryFactory = JTSFactoryFinder
			.getGeometryFactory(null);

	public GridCoverage2DToShapefileExporter(GridCoverage2D gridCoverage2d) {
		super(gridCoverage2d);
	}

	private static GeometryFactory getGeometryFactory() {
		return geometryFactory;
	}

	/**
	 * Two attributes in this order: a Point geometry and a Double value column. The type keeps the
	 * coverage name as is, while the column takes the name ShapefileAttributeNameValidityUtils
	 * returns for it.
	 */
	private SimpleFeatureType buildSchema() {
		final SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.crs(gridCoverage2D.getCoordinateReferenceSystem());
		builder.setName(gridCoverage2D.getName().toString());
		builder.add("the_geom", Point.class);
		String validAttributeName = ShapefileAttributeNameValidityUtils
				.getValidShapefileAttributeName(getAttributeName());
		builder.add(validAttributeName, Double.class);
		return builder.buildFeatureType();
	}

	@Override
	public void exportTo(File file) throws Exception {
		// The collection is cached, so it is emptied of an earlier call's features first.
		getCollection().clear();
		writeData(getCollection(), getData());
		ShapefileWriteUtils.writeShapefile(getCollection(), getSchema(), file);
	}

	private String getAttributeName() {
		return gridCoverage2D.getName().toString();
	}

	private ListFeatureCollection getCollection() {
		if (featureCollection != null) {
			return featureCollection;
		}
		featureCollection = new ListFeatureCollection(getSchema());
		return featureCollection;
	}

	/**
	 * Values go in the schema's attribute order, point then value; buildFeature with a null ID
	 * lets the builder generate one and resets it, so the cached builder starts empty for the next
	 * cell.
	 */
	private SimpleFeature getFeature(DirectPosition2D coordinates, double value) {
		getFeatureBuilder().add(getPoint(coordinates));
		getFeatureBuilder().add(value);
		return getFeatureBuilder().buildFeature(null);
	}

	private SimpleFeatureBuilder getFeatureBuilder() {
		if (featureBuilder != null) {
			return featureBuilder;
		}
		featureBuilder = new SimpleFeatureBuilder(getSchema());
		return featureBuilder;
	}

	private Point getPoint(DirectPosition2D coordinates) {
		return getGeometryFactory().createPoint(
				new Coordinate(coordinates.getX(), coordinates.getY()));
	}

	private SimpleFeatureType getSchema() {
		if (schema != null) {
			return schema;
		}
		schema = buildSchema();
		return schema;
	}

	private void writeData(ListFeatureCollection collection, Raster coverage)
			throws TransformException {
		for (int i = 0; i < coverage.getWidth(); i++) {
			for (int j = 0; j < coverage.getHeight(); j++) {
				writeDatum(
						collection,
						gridToWorld(new GridCoordinates2D(i, j)),
						coverage.getSampleDouble(i, j, DEFAULT_BAND));
			}
		}
	}

	private void writeDatum(ListFeatureCollection featureCollection,
			DirectPosition2D coordinates, double value) {
		// NaN cells get no feature, so no-data areas are absent from the shapefile.
		if (!Double.isNaN(value)) {
			featureCollection.add(getFeature(coordinates, value));
		}
	}
}
