/*
 * Replacement for GeoTools' gt-shapefile ShapefileDataStore, not in geotools-wrapper: one
 * shapefile (.shp, .shx, .dbf through javadbf, .prj) of points, multipoints, polylines or polygons
 * with holes, with numbers, texts or dates.
 */
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.geotools.data.DataUtilities;
import org.geotools.data.Query;
import org.geotools.data.memory.MemoryDataStore;
import org.geotools.data.memory.MemoryFeatureStore;
import org.geotools.data.store.ContentEntry;
import org.geotools.data.store.ContentFeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.geotools.util.URLs;
import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.algorithm.PointLocation;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Lineal;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Polygonal;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.filter.identity.FeatureId;
import org.opengis.referencing.FactoryException;

/** Holds the shapefile's features in memory; adding features writes them all to the files. */
public class ShapefileDataStore extends MemoryDataStore {

	/**
	 * This stub handles only these 2D shape types. A file of another type, such as the Z and M
	 * variants GeoTools also reads, gets a generic Geometry binding, and its records fail in
	 * readGeometry with an IOException.
	 */
	private static final int NULL = 0, POINT = 1, POLYLINE = 3, POLYGON = 5, MULTIPOINT = 8;

	private final GeometryFactory geometryFactory = new GeometryFactory();
	private final File shp;

	public ShapefileDataStore(URL url) {
		shp = URLs.urlToFile(url);
	}

	/** The file beside the .shp with this extension, in upper case beside a .SHP. */
	private File getFile(String extension) {
		return new File(FilenameUtils.removeExtension(shp.getPath()) + "."
				+ ("SHP".equals(FilenameUtils.getExtension(shp.getName())) ? extension.toUpperCase() : extension));
	}

	private String getTypeName() {
		return FilenameUtils.getBaseName(shp.getName());
	}

	/** A SimpleFeatureStore. */
	public ContentFeatureSource getFeatureSource() throws IOException {
		return getFeatureSource(getSchema().getTypeName());
	}

	/** The schema, the files being read when first asked for. */
	public SimpleFeatureType getSchema() throws IOException {
		// On the first call this stub reads every feature into memory and keeps it there, unlike
		// GeoTools, which reads from the files as features are requested.
		if (entries.isEmpty())
			read();
		return getSchema(getTypeName());
	}

	/** Writes an empty shapefile of the type. */
	@Override
	public void createSchema(SimpleFeatureType featureType) throws IOException {
		write(featureType, List.of());
		entries.clear();
	}

	@Override
	protected ContentFeatureSource createFeatureSource(ContentEntry entry, Query query) {
		return new MemoryFeatureStore(entry, query) {
			@Override
			public List<FeatureId> addFeatures(FeatureCollection<SimpleFeatureType, SimpleFeature> collection)
					throws IOException {
				List<FeatureId> ids = super.addFeatures(collection);
				// In this stub, each addFeatures call rewrites the .shp, .shx, .dbf and .prj from
				// all features held in memory, unlike GeoTools, which appends through a feature
				// writer.
				write(getSchema(), DataUtilities.list(getFeatures()));
				return ids;
			}
		};
	}

	/**
	 * Reads the schema (the geometry "the_geom", the DBF fields, the CRS of the .prj when it parses)
	 * and the features, named after the type and record number (the builder converts DBF numbers).
	 */
	private void read() throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
		if (buffer.capacity() < 100 || buffer.getInt(0) != 9994)
			throw new IOException("Not a shapefile: " + shp);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName(name(getTypeName()));
		File prj = getFile("prj");
		try {
			if (prj.exists())
				builder.setCRS(CRS.parseWKT(Files.readString(prj.toPath()).trim()));
		} catch (FactoryException e) {
			// unknown CRS
		}
		builder.add("the_geom", switch (buffer.getInt(32)) {
		case POINT -> Point.class;
		case MULTIPOINT -> MultiPoint.class;
		case POLYLINE -> MultiLineString.class;
		case POLYGON -> MultiPolygon.class;
		default -> Geometry.class;
		});
		try (DBFReader reader = new DBFReader(new FileInputStream(getFile("dbf")))) {
			for (int i = 0; i < reader.getFieldCount(); i++) {
				DBFField field = reader.getField(i);
				builder.add(field.getName(), switch (field.getType()) {
				case NUMERIC ->
					field.getDecimalCount() > 0 ? Double.class : field.getLength() < 10 ? Integer.class : Long.class;
				case FLOATING_POINT, DOUBLE -> Double.class;
				case DATE -> Date.class;
				default -> String.class;
				});
			}
			SimpleFeatureType type = builder.buildFeatureType();
			super.createSchema(type);
			for (int start = 100, number = 1; start + 8 <= buffer.capacity(); number++) {
				Object[] values = new Object[type.getAttributeCount()];
				values[0] = readGeometry(buffer, start + 8);
				Object[] record = reader.nextRecord();
				if (record != null)
					System.arraycopy(record, 0, values, 1, values.length - 1);
				addFeature(SimpleFeatureBuilder.build(type, values, getTypeName() + "." + number));
				start += 8 + 2 * Integer.reverseBytes(buffer.getInt(start + 4));
			}
		}
	}

	private Geometry readGeometry(ByteBuffer buffer, int start) throws IOException {
		int shapeType = buffer.getInt(start);
		return switch (shapeType) {
		case NULL -> null;
		case POINT -> geometryFactory.createPoint(readCoordinates(buffer, start + 4, 1)[0]);
		case MULTIPOINT ->
			geometryFactory.createMultiPointFromCoords(readCoordinates(buffer, start + 40, buffer.getInt(start + 36)));
		case POLYLINE -> geometryFactory.createMultiLineString(
				readParts(buffer, start).stream().map(geometryFactory::createLineString).toArray(LineString[]::new));
		case POLYGON -> getMultiPolygon(readParts(buffer, start));
		default -> throw new IOException("Unsupported shape type " + shapeType + " in " + shp);
		};
	}

	private static List<Coordinate[]> readParts(ByteBuffer buffer, int start) {
		int parts = buffer.getInt(start + 36), points = buffer.getInt(start + 40);
		List<Coordinate[]> coordinates = new ArrayList<>();
		for (int i = 0; i < parts; i++) {
			int from = buffer.getInt(start + 44 + 4 * i), to = i + 1 < parts ? buffer.getInt(start + 48 + 4 * i) : points;
			coordinates.add(readCoordinates(buffer, start + 44 + 4 * parts + 16 * from, to - from));
		}
		return coordinates;
	}

	private static Coordinate[] readCoordinates(ByteBuffer buffer, int start, int count) {
		Coordinate[] coordinates = new Coordinate[count];
		for (int i = 0; i < count; i++)
			coordinates[i] = new Coordinate(buffer.getDouble(start + 16 * i), buffer.getDouble(start + 16 * i + 8));
		return coordinates;
	}

	/**
	 * Clockwise rings are shells, counter-clockwise ones holes of the first shell holding them; a
	 * hole in no shell becomes a shell.
	 */
	private MultiPolygon getMultiPolygon(List<Coordinate[]> rings) {
		List<List<Coordinate[]>> polygons = new ArrayList<>();
		rings.sort(Comparator.comparing(Orientation::isCCW));
		for (Coordinate[] ring : rings) {
			List<Coordinate[]> polygon = null;
			for (List<Coordinate[]> candidate : polygons)
				if (polygon == null && Orientation.isCCW(ring) && PointLocation.isInRing(ring[0], candidate.get(0)))
					polygon = candidate;
			if (polygon == null)
				polygons.add(polygon = new ArrayList<>());
			polygon.add(ring);
		}
		return geometryFactory.createMultiPolygon(polygons.stream()
				.map(polygon -> geometryFactory.createPolygon(geometryFactory.createLinearRing(polygon.get(0)),
						polygon.stream().skip(1).map(geometryFactory::createLinearRing).toArray(LinearRing[]::new)))
				.toArray(Polygon[]::new));
	}

	/** The shape type of a geometry class, NULL for a generic one. */
	private static int getShapeType(Class<?> binding) {
		return binding == Point.class ? POINT
				: MultiPoint.class.isAssignableFrom(binding) ? MULTIPOINT
						: Lineal.class.isAssignableFrom(binding) ? POLYLINE
								: Polygonal.class.isAssignableFrom(binding) ? POLYGON : NULL;
	}

	/** A generic geometry type takes the shape type of the first geometry. */
	private void write(SimpleFeatureType type, List<SimpleFeature> features) throws IOException {
		int shapeType = getShapeType(type.getGeometryDescriptor().getType().getBinding());
		for (SimpleFeature feature : features)
			if (shapeType == NULL && feature.getDefaultGeometry() != null)
				shapeType = getShapeType(feature.getDefaultGeometry().getClass());
		List<ByteBuffer> records = new ArrayList<>();
		Envelope envelope = new Envelope();
		int length = 100;
		for (SimpleFeature feature : features) {
			Geometry geometry = (Geometry) feature.getDefaultGeometry();
			records.add(getRecord(shapeType, geometry));
			length += 8 + records.get(records.size() - 1).limit();
			if (geometry != null)
				envelope.expandToInclude(geometry.getEnvelopeInternal());
		}
		ByteBuffer shpBuffer = getHeader(length, shapeType, envelope);
		ByteBuffer shxBuffer = getHeader(100 + 8 * records.size(), shapeType, envelope);
		for (int i = 0; i < records.size(); i++) {
			shxBuffer.putInt(shpBuffer.position() / 2).putInt(records.get(i).limit() / 2);
			shpBuffer.putInt(i + 1).putInt(records.get(i).limit() / 2).put(records.get(i));
		}
		Files.write(shp.toPath(), shpBuffer.array());
		Files.write(getFile("shx").toPath(), shxBuffer.array());
		writeDbf(type, features);
		if (type.getCoordinateReferenceSystem() != null)
			Files.writeString(getFile("prj").toPath(), type.getCoordinateReferenceSystem().toWKT());
		else
			Files.deleteIfExists(getFile("prj").toPath());
	}

	/** A big-endian buffer of the length, positioned after its header. */
	private static ByteBuffer getHeader(int length, int shapeType, Envelope envelope) {
		ByteBuffer buffer = ByteBuffer.allocate(length).putInt(0, 9994).putInt(24, length / 2);
		putBox(buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType).position(36), envelope);
		return buffer.order(ByteOrder.BIG_ENDIAN).position(100);
	}

	private static ByteBuffer putBox(ByteBuffer buffer, Envelope envelope) {
		return envelope.isNull() ? buffer
				: buffer.putDouble(envelope.getMinX()).putDouble(envelope.getMinY()).putDouble(envelope.getMaxX())
						.putDouble(envelope.getMaxY());
	}

	/** A record's content, polygons with clockwise shells. */
	private static ByteBuffer getRecord(int shapeType, Geometry geometry) {
		if (geometry == null || geometry.isEmpty())
			return ByteBuffer.allocate(4);
		List<Coordinate[]> parts = new ArrayList<>();
		for (int i = 0; i < geometry.getNumGeometries(); i++)
			if (geometry.getGeometryN(i) instanceof Polygon polygon) {
				Polygon normalized = (Polygon) polygon.norm();
				parts.add(normalized.getExteriorRing().getCoordinates());
				for (int j = 0; j < normalized.getNumInteriorRing(); j++)
					parts.add(normalized.getInteriorRingN(j).getCoordinates());
			} else
				parts.add(geometry.getGeometryN(i).getCoordinates());
		int points = parts.stream().mapToInt(part -> part.length).sum();
		ByteBuffer buffer = ByteBuffer.allocate(48 + 4 * parts.size() + 16 * points).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(shapeType);
		if (shapeType != POINT) {
			putBox(buffer, geometry.getEnvelopeInternal());
			if (shapeType != MULTIPOINT)
				buffer.putInt(parts.size());
			buffer.putInt(points);
			for (int i = 0, first = 0; shapeType != MULTIPOINT && i < parts.size(); first += parts.get(i++).length)
				buffer.putInt(first);
		}
		for (Coordinate[] part : parts)
			for (Coordinate coordinate : part)
				buffer.putDouble(coordinate.x).putDouble(coordinate.y);
		return buffer.flip();
	}

	/** Without attributes, the DBF (which needs a field) holds an empty "id". */
	private void writeDbf(SimpleFeatureType type, List<SimpleFeature> features) throws IOException {
		List<String> names = new ArrayList<>();
		List<DBFField> fields = new ArrayList<>();
		for (AttributeDescriptor descriptor : type.getAttributeDescriptors())
			if (!(descriptor instanceof GeometryDescriptor)) {
				names.add(descriptor.getLocalName());
				fields.add(getField(descriptor.getLocalName(), descriptor.getType().getBinding(), features));
			}
		if (names.isEmpty()) {
			names.add("id");
			fields.add(new DBFField("id", DBFDataType.NUMERIC, 9, 0));
		}
		try (DBFWriter writer = new DBFWriter(new FileOutputStream(getFile("dbf")))) {
			writer.setFields(fields.toArray(new DBFField[0]));
			for (SimpleFeature feature : features) {
				Object[] record = new Object[names.size()];
				for (int i = 0; i < names.size(); i++) {
					Object value = feature.getAttribute(names.get(i));
					record[i] = value == null || value instanceof Number || value instanceof Date ? value : value.toString();
				}
				writer.addRecord(record);
			}
		}
	}

	/** Texts are as long as the longest value. */
	private static DBFField getField(String name, Class<?> binding, List<SimpleFeature> features) {
		if (binding == Integer.class)
			return new DBFField(name, DBFDataType.NUMERIC, 9, 0);
		if (binding == Long.class)
			return new DBFField(name, DBFDataType.NUMERIC, 19, 0);
		if (Number.class.isAssignableFrom(binding))
			return new DBFField(name, DBFDataType.NUMERIC, 32, 15);
		if (Date.class.isAssignableFrom(binding))
			return new DBFField(name, DBFDataType.DATE);
		int length = features.stream().map(feature -> feature.getAttribute(name)).filter(Objects::nonNull)
				.mapToInt(value -> value.toString().length()).max().orElse(1);
		return new DBFField(name, DBFDataType.CHARACTER, Math.min(254, length));
	}
}
