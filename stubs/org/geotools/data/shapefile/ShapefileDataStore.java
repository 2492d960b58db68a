/*
 * Replacement for GeoTools' gt-shapefile ShapefileDataStore, absent from the served
 * geotools-wrapper: one shapefile (.shp/.shx geometries, .dbf attributes through javadbf, .prj
 * CRS) on gt-main's Content* data store classes. Reads points, multipoints, polylines and
 * polygons with holes (Z and M values are skipped); writes the same kinds, appending only.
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
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.geotools.data.DataUtilities;
import org.geotools.data.FeatureReader;
import org.geotools.data.FeatureWriter;
import org.geotools.data.Query;
import org.geotools.data.store.ContentDataStore;
import org.geotools.data.store.ContentEntry;
import org.geotools.data.store.ContentFeatureSource;
import org.geotools.data.store.ContentFeatureStore;
import org.geotools.feature.NameImpl;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.ReferencedEnvelope;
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
import org.opengis.feature.type.Name;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ShapefileDataStore extends ContentDataStore {

	private static final int NULL = 0, POINT = 1, POLYLINE = 3, POLYGON = 5, MULTIPOINT = 8;
	private static final Charset DBF_CHARSET = StandardCharsets.ISO_8859_1;

	private final GeometryFactory geometryFactory = new GeometryFactory();
	private final File shp;

	public ShapefileDataStore(URL url) {
		shp = URLs.urlToFile(url);
	}

	/** The file beside the .shp with this extension, in the case of the .shp's extension. */
	private File getFile(String extension) {
		String shpExtension = FilenameUtils.getExtension(shp.getName());
		return new File(shp.getParentFile(), FilenameUtils.getBaseName(shp.getName()) + "."
				+ (shpExtension.equals(shpExtension.toUpperCase()) ? extension.toUpperCase() : extension));
	}

	private String getTypeName() {
		return FilenameUtils.getBaseName(shp.getName());
	}

	@Override
	protected List<Name> createTypeNames() {
		return Collections.singletonList(new NameImpl(namespaceURI, getTypeName()));
	}

	@Override
	protected ContentFeatureSource createFeatureSource(ContentEntry entry) {
		return new ShapefileFeatureStore(entry);
	}

	/** The feature source of the shapefile's features, a SimpleFeatureStore. */
	public ContentFeatureSource getFeatureSource() throws IOException {
		return getFeatureSource(getTypeName());
	}

	public SimpleFeatureType getSchema() throws IOException {
		return getSchema(getTypeName());
	}

	/**
	 * Writes an empty shapefile of the type: its geometry gives the shape type, its other
	 * attributes the DBF fields, its CRS the .prj.
	 */
	@Override
	public void createSchema(SimpleFeatureType featureType) throws IOException {
		write(featureType, Collections.emptyList());
	}

	private ByteBuffer readShp() throws IOException {
		ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
		if (buffer.capacity() < 100 || buffer.getInt(0) != 9994)
			throw new IOException("Not a shapefile: " + shp);
		return buffer.order(ByteOrder.LITTLE_ENDIAN);
	}

	private DBFReader readDbf() throws IOException {
		return new DBFReader(new FileInputStream(getFile("dbf")), DBF_CHARSET);
	}

	private SimpleFeatureType readSchema(Name name) throws IOException {
		SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
		builder.setName(name);
		builder.setCRS(readCrs());
		builder.add("the_geom", getBinding(readShp().getInt(32)));
		try (DBFReader reader = readDbf()) {
			for (int i = 0; i < reader.getFieldCount(); i++)
				builder.add(reader.getField(i).getName(), getBinding(reader.getField(i)));
		}
		return builder.buildFeatureType();
	}

	/** The CRS of the .prj, null without a .prj or when its WKT does not parse. */
	private CoordinateReferenceSystem readCrs() throws IOException {
		File prj = getFile("prj");
		if (!prj.exists())
			return null;
		try {
			return CRS.parseWKT(new String(Files.readAllBytes(prj.toPath()), StandardCharsets.ISO_8859_1).trim());
		} catch (FactoryException e) {
			return null;
		}
	}

	private static Class<?> getBinding(int shapeType) {
		switch (shapeType < 30 ? shapeType % 10 : shapeType) {
		case POINT:
			return Point.class;
		case MULTIPOINT:
			return MultiPoint.class;
		case POLYLINE:
			return MultiLineString.class;
		case POLYGON:
			return MultiPolygon.class;
		default:
			return Geometry.class;
		}
	}

	private static Class<?> getBinding(DBFField field) {
		switch (field.getType()) {
		case NUMERIC:
		case FLOATING_POINT:
		case DOUBLE:
			return field.getDecimalCount() > 0 || field.getType() != DBFDataType.NUMERIC ? Double.class
					: field.getLength() < 10 ? Integer.class : Long.class;
		case DATE:
			return Date.class;
		case LOGICAL:
			return Boolean.class;
		default:
			return String.class;
		}
	}

	private List<SimpleFeature> readFeatures(SimpleFeatureType type) throws IOException {
		List<SimpleFeature> features = new ArrayList<>();
		ByteBuffer shpBuffer = readShp();
		try (DBFReader reader = readDbf()) {
			for (int position = 100; position + 8 <= shpBuffer.capacity();) {
				int length = shpBuffer.order(ByteOrder.BIG_ENDIAN).getInt(position + 4) * 2;
				shpBuffer.order(ByteOrder.LITTLE_ENDIAN);
				Object[] record = reader.nextRecord();
				List<Object> values = new ArrayList<>();
				values.add(readGeometry(shpBuffer, position + 8));
				for (int i = 1; i < type.getAttributeCount(); i++)
					values.add(convert(record == null ? null : record[i - 1], type.getDescriptor(i).getType().getBinding()));
				features.add(SimpleFeatureBuilder.build(type, values, getTypeName() + "." + (features.size() + 1)));
				position += 8 + length;
			}
		}
		return features;
	}

	private static Object convert(Object value, Class<?> binding) {
		if (value instanceof BigDecimal) {
			BigDecimal number = (BigDecimal) value;
			return binding == Integer.class ? (Object) number.intValue()
					: binding == Long.class ? (Object) number.longValue() : (Object) number.doubleValue();
		}
		return value;
	}

	private Geometry readGeometry(ByteBuffer buffer, int start) throws IOException {
		int shapeType = buffer.getInt(start);
		switch (shapeType < 30 ? shapeType % 10 : shapeType) {
		case NULL:
			return null;
		case POINT:
			return geometryFactory.createPoint(new Coordinate(buffer.getDouble(start + 4), buffer.getDouble(start + 12)));
		case MULTIPOINT:
			return geometryFactory.createMultiPointFromCoords(readCoordinates(buffer, start + 40, buffer.getInt(start + 36)));
		case POLYLINE:
		case POLYGON:
			int parts = buffer.getInt(start + 36), points = buffer.getInt(start + 40), first = start + 44 + 4 * parts;
			List<Coordinate[]> lines = new ArrayList<>();
			for (int i = 0; i < parts; i++) {
				int from = buffer.getInt(start + 44 + 4 * i), to = i + 1 < parts ? buffer.getInt(start + 48 + 4 * i) : points;
				lines.add(readCoordinates(buffer, first + 16 * from, to - from));
			}
			if (shapeType % 10 == POLYGON)
				return getMultiPolygon(lines);
			return geometryFactory.createMultiLineString(lines.stream().map(geometryFactory::createLineString)
					.toArray(LineString[]::new));
		default:
			throw new IOException("Unsupported shape type " + shapeType + " in " + shp);
		}
	}

	private static Coordinate[] readCoordinates(ByteBuffer buffer, int start, int count) {
		Coordinate[] coordinates = new Coordinate[count];
		for (int i = 0; i < count; i++)
			coordinates[i] = new Coordinate(buffer.getDouble(start + 16 * i), buffer.getDouble(start + 16 * i + 8));
		return coordinates;
	}

	/**
	 * Clockwise rings are shells, counter-clockwise ones holes of the shell holding them; a hole
	 * in no shell becomes a shell.
	 */
	private MultiPolygon getMultiPolygon(List<Coordinate[]> rings) {
		List<LinearRing> shells = new ArrayList<>();
		List<LinearRing> holes = new ArrayList<>();
		for (Coordinate[] ring : rings)
			(Orientation.isCCW(ring) ? holes : shells).add(geometryFactory.createLinearRing(ring));
		List<List<LinearRing>> holesOfShells = new ArrayList<>();
		shells.forEach(shell -> holesOfShells.add(new ArrayList<>()));
		for (LinearRing hole : holes) {
			int i = 0;
			while (i < shells.size() && !(shells.get(i).getEnvelopeInternal().covers(hole.getEnvelopeInternal())
					&& PointLocation.isInRing(hole.getCoordinateN(0), shells.get(i).getCoordinates())))
				i++;
			if (i == shells.size()) {
				shells.add(hole);
				holesOfShells.add(new ArrayList<>());
			} else
				holesOfShells.get(i).add(hole);
		}
		Polygon[] polygons = new Polygon[shells.size()];
		for (int i = 0; i < polygons.length; i++)
			polygons[i] = geometryFactory.createPolygon(shells.get(i), holesOfShells.get(i).toArray(new LinearRing[0]));
		return geometryFactory.createMultiPolygon(polygons);
	}

	/** Writes the .shp, .shx, .dbf and, with a CRS, the .prj of the features of the type. */
	private void write(SimpleFeatureType type, List<SimpleFeature> features) throws IOException {
		int shapeType = getShapeType(type.getGeometryDescriptor().getType().getBinding(), features);
		List<ByteBuffer> contents = new ArrayList<>();
		Envelope envelope = new Envelope();
		int length = 100;
		for (SimpleFeature feature : features) {
			Geometry geometry = (Geometry) feature.getDefaultGeometry();
			contents.add(getContent(shapeType, geometry));
			length += 8 + contents.get(contents.size() - 1).capacity();
			if (geometry != null)
				envelope.expandToInclude(geometry.getEnvelopeInternal());
		}
		ByteBuffer shpBuffer = getHeader(length, shapeType, envelope);
		ByteBuffer shxBuffer = getHeader(100 + 8 * contents.size(), shapeType, envelope);
		for (int i = 0; i < contents.size(); i++) {
			int offset = shpBuffer.position() / 2, contentLength = contents.get(i).capacity() / 2;
			shpBuffer.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(contentLength).put(contents.get(i));
			shxBuffer.putInt(offset).putInt(contentLength);
		}
		Files.write(shp.toPath(), shpBuffer.array());
		Files.write(getFile("shx").toPath(), shxBuffer.array());
		writeDbf(type, features);
		File prj = getFile("prj");
		if (type.getCoordinateReferenceSystem() != null)
			Files.write(prj.toPath(), type.getCoordinateReferenceSystem().toWKT().getBytes(StandardCharsets.ISO_8859_1));
		else
			Files.deleteIfExists(prj.toPath());
	}

	/** The shape type of the geometry binding, or of the first geometry for a generic binding. */
	private static int getShapeType(Class<?> binding, List<SimpleFeature> features) {
		if (binding == Point.class)
			return POINT;
		if (MultiPoint.class.isAssignableFrom(binding))
			return MULTIPOINT;
		if (Lineal.class.isAssignableFrom(binding))
			return POLYLINE;
		if (Polygonal.class.isAssignableFrom(binding))
			return POLYGON;
		for (SimpleFeature feature : features)
			if (feature.getDefaultGeometry() != null)
				return getShapeType(feature.getDefaultGeometry().getClass(), Collections.emptyList());
		return NULL;
	}

	private static ByteBuffer getHeader(int length, int shapeType, Envelope envelope) {
		ByteBuffer buffer = ByteBuffer.allocate(length);
		buffer.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, length / 2);
		buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType);
		if (!envelope.isNull())
			buffer.putDouble(36, envelope.getMinX()).putDouble(44, envelope.getMinY())
					.putDouble(52, envelope.getMaxX()).putDouble(60, envelope.getMaxY());
		buffer.position(100);
		return buffer.order(ByteOrder.BIG_ENDIAN);
	}

	/** A record's content: its shape type and geometry, polygons with clockwise shells. */
	private static ByteBuffer getContent(int shapeType, Geometry geometry) {
		if (geometry == null || geometry.isEmpty())
			return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0, NULL);
		if (shapeType == POINT)
			return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(POINT)
					.putDouble(geometry.getCoordinate().x).putDouble(geometry.getCoordinate().y).flip();
		List<Coordinate[]> parts = new ArrayList<>();
		for (int i = 0; i < geometry.getNumGeometries(); i++) {
			Geometry part = geometry.getGeometryN(i);
			if (part instanceof Polygon) {
				Polygon polygon = (Polygon) part.norm();
				parts.add(polygon.getExteriorRing().getCoordinates());
				for (int j = 0; j < polygon.getNumInteriorRing(); j++)
					parts.add(polygon.getInteriorRingN(j).getCoordinates());
			} else
				parts.add(part.getCoordinates());
		}
		int points = parts.stream().mapToInt(part -> part.length).sum();
		boolean multiPoint = shapeType == MULTIPOINT;
		ByteBuffer buffer = ByteBuffer.allocate(40 + (multiPoint ? 0 : 4 + 4 * parts.size()) + 16 * points)
				.order(ByteOrder.LITTLE_ENDIAN);
		Envelope envelope = geometry.getEnvelopeInternal();
		buffer.putInt(shapeType).putDouble(envelope.getMinX()).putDouble(envelope.getMinY())
				.putDouble(envelope.getMaxX()).putDouble(envelope.getMaxY());
		if (multiPoint)
			buffer.putInt(points);
		else {
			buffer.putInt(parts.size()).putInt(points);
			for (int i = 0, first = 0; i < parts.size(); first += parts.get(i++).length)
				buffer.putInt(first);
		}
		for (Coordinate[] part : parts)
			for (Coordinate coordinate : part)
				buffer.putDouble(coordinate.x).putDouble(coordinate.y);
		return buffer.flip();
	}

	private void writeDbf(SimpleFeatureType type, List<SimpleFeature> features) throws IOException {
		List<AttributeDescriptor> descriptors = new ArrayList<>(type.getAttributeDescriptors());
		descriptors.removeIf(descriptor -> descriptor instanceof GeometryDescriptor);
		DBFField[] fields = new DBFField[descriptors.size()];
		for (int i = 0; i < fields.length; i++)
			fields[i] = getField(descriptors.get(i), features);
		// A DBF needs a field: without attributes, it holds the record numbers as "id".
		boolean numbers = fields.length == 0;
		try (DBFWriter writer = new DBFWriter(new FileOutputStream(getFile("dbf")), DBF_CHARSET)) {
			writer.setFields(numbers ? new DBFField[] { new DBFField("id", DBFDataType.NUMERIC, 9, 0) } : fields);
			for (int n = 0; n < features.size(); n++) {
				SimpleFeature feature = features.get(n);
				Object[] record = numbers ? new Object[] { n + 1 } : new Object[fields.length];
				for (int i = 0; i < fields.length; i++) {
					Object value = feature.getAttribute(descriptors.get(i).getName());
					record[i] = value == null || value instanceof Number || value instanceof Date
							|| value instanceof Boolean ? value : value.toString();
				}
				writer.addRecord(record);
			}
		}
	}

	private static DBFField getField(AttributeDescriptor descriptor, List<SimpleFeature> features) {
		Class<?> binding = descriptor.getType().getBinding();
		String name = descriptor.getLocalName();
		if (binding == Integer.class || binding == Short.class || binding == Byte.class)
			return new DBFField(name, DBFDataType.NUMERIC, 9, 0);
		if (binding == Long.class)
			return new DBFField(name, DBFDataType.NUMERIC, 19, 0);
		if (Number.class.isAssignableFrom(binding))
			return new DBFField(name, DBFDataType.NUMERIC, 32, 15);
		if (Date.class.isAssignableFrom(binding))
			return new DBFField(name, DBFDataType.DATE);
		if (binding == Boolean.class)
			return new DBFField(name, DBFDataType.LOGICAL);
		int length = 1;
		for (SimpleFeature feature : features) {
			Object value = feature.getAttribute(descriptor.getName());
			if (value != null)
				length = Math.max(length, value.toString().getBytes(DBF_CHARSET).length);
		}
		return new DBFField(name, DBFDataType.CHARACTER, Math.min(length, 254));
	}

	/** The features of the shapefile; writing adds features to them. */
	private class ShapefileFeatureStore extends ContentFeatureStore {

		ShapefileFeatureStore(ContentEntry entry) {
			super(entry, Query.ALL);
		}

		@Override
		protected SimpleFeatureType buildFeatureType() throws IOException {
			return readSchema(entry.getName());
		}

		@Override
		protected FeatureReader<SimpleFeatureType, SimpleFeature> getReaderInternal(Query query) throws IOException {
			return DataUtilities.reader(readFeatures(getSchema()));
		}

		@Override
		protected ReferencedEnvelope getBoundsInternal(Query query) throws IOException {
			ReferencedEnvelope bounds = new ReferencedEnvelope(getSchema().getCoordinateReferenceSystem());
			try (FeatureReader<SimpleFeatureType, SimpleFeature> reader = getReader(query)) {
				while (reader.hasNext()) {
					Geometry geometry = (Geometry) reader.next().getDefaultGeometry();
					if (geometry != null)
						bounds.expandToInclude(geometry.getEnvelopeInternal());
				}
			}
			return bounds;
		}

		@Override
		protected int getCountInternal(Query query) throws IOException {
			int count = 0;
			try (FeatureReader<SimpleFeatureType, SimpleFeature> reader = getReader(query)) {
				for (; reader.hasNext(); reader.next())
					count++;
			}
			return count;
		}

		/** Adds features after the present ones; the files are written on close. */
		@Override
		protected FeatureWriter<SimpleFeatureType, SimpleFeature> getWriterInternal(Query query, int flags)
				throws IOException {
			if ((flags & WRITER_UPDATE) != 0)
				throw new UnsupportedOperationException("updating shapefile features");
			List<SimpleFeature> features = readFeatures(getSchema());
			return new FeatureWriter<SimpleFeatureType, SimpleFeature>() {

				private SimpleFeature feature;

				@Override
				public SimpleFeatureType getFeatureType() {
					return getSchema();
				}

				@Override
				public SimpleFeature next() {
					return feature = SimpleFeatureBuilder.template(getSchema(), getTypeName() + "." + (features.size() + 1));
				}

				@Override
				public void remove() {
					feature = null;
				}

				@Override
				public void write() {
					if (feature != null)
						features.add(feature);
					feature = null;
				}

				@Override
				public boolean hasNext() {
					return false;
				}

				@Override
				public void close() throws IOException {
					ShapefileDataStore.this.write(getSchema(), features);
				}
			};
		}
	}
}
