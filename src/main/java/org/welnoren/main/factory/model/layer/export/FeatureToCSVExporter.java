/*
 * Writes the features of a point layer to a semicolon-separated CSV file: a header row of the two
 * CRS axis names followed by the non-geometry attribute names, then one row per feature with the
 * point's X and Y followed by its non-point attribute values. exportTo opens the file and the
 * feature iterator, writes the header through the all-quoted writer, flushes it, then streams each
 * feature through the minimally quoted data writer, which shares the same FileWriter.
 */
package org.welnoren.main.factory.model.layer.export;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;

import org.welnoren.geotools.crs.CRSUtils;
import org.welnoren.geotools.data.simple.SimpleFeatureSourceExporter;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

public class FeatureToCSVExporter extends SimpleFeatureSourceExporter {

	/**
	 * Holds the two cached writers; each is bound to the FileWriter passed on its first request.
	 */
	private final CSVUtils csv = new CSVUtils();

	public FeatureToCSVExporter(SimpleFeatureSource featureSource) {
		super(featureSource);
	}

	@Override
	public void exportTo(File file) throws Exception {
		try (FileWriter fileWriter = new FileWriter(file);
				SimpleFeatureIterator features = getFeatures().features()) {
			getHeaderWriter(fileWriter).writeNext(getHeader());
			// Flushed so the header reaches the shared FileWriter before any data row is written
			// through the second writer.
			getHeaderWriter(fileWriter).flush();
			writeData(getDataWriter(fileWriter), features);
			// Closing the data writer also closes the FileWriter beneath it; try-with-resources
			// then closes the feature iterator.
			getDataWriter(fileWriter).close();
		}
	}

	/**
	 * Yields each attribute value as text, dropping Point values because the geometry is already
	 * written as X and Y, and turning null into an empty field. The transform is lazy, so both
	 * functions run while getFeature copies the result into an array.
	 */
	private Iterator<String> getAttributes(SimpleFeature feature) {
		return Iterators
				.transform(
						Iterators.filter(
								feature.getAttributes().iterator(),
								new Predicate<Object>() {
									public boolean apply(Object object) {
										return !(object instanceof Point);
									}
								}), new Function<Object, String>() {
							public String apply(Object object) {
								return object == null ? "" : object.toString();
							}
						});
	}

	/**
	 * Column names matching getAttributes: geometry descriptors are dropped, so header and values
	 * line up as long as every geometry attribute holds a Point.
	 */
	private Iterator<String> getAttributesHeader(
			List<AttributeDescriptor> descriptors) {
		return Iterators
				.transform(
						Iterators.filter(descriptors.iterator(),
								new Predicate<AttributeDescriptor>() {
									public boolean apply(
											AttributeDescriptor descriptor) {
										return !(descriptor instanceof GeometryDescriptor);
									}
								}), new Function<AttributeDescriptor, String>() {
							public String apply(AttributeDescriptor input) {
								return input.getLocalName();
							}
						});
	}

	private String getAxisName(int dimension) {
		return CRSUtils.getAxisName(getCoordinateReferenceSystem(), dimension);
	}

	private CSVUtils getCsv() {
		return csv;
	}

	private CSVWriter getDataWriter(FileWriter fileWriter) {
		return getCsv().getDataWriter(fileWriter);
	}

	/**
	 * Concatenates X, Y and the attribute strings; e.g. a point (1.5, 2.0) with attributes "A" and
	 * null gives ["1.5", "2.0", "A", ""]. The default geometry must be a Point: anything else
	 * fails the cast, and a null geometry fails in getGeometry.
	 */
	private String[] getFeature(SimpleFeature feature) {
		return Iterators.toArray(
				Iterators.concat(
						getGeometry((Point) feature.getDefaultGeometry()),
						getAttributes(feature)), String.class);
	}

	private Iterator<String> getGeometry(Point point) {
		return Iterators.forArray(Double.toString(point.getX()),
				Double.toString(point.getY()));
	}

	/**
	 * Axes 0 and 1 of the layer's CRS as CRSUtils names them, heading the X and Y columns.
	 */
	private Iterator<String> getGeometryHeader() {
		return Iterators.forArray(getAxisName(0), getAxisName(1));
	}

	private String[] getHeader() {
		return getHeader(getSchema().getAttributeDescriptors());
	}

	private String[] getHeader(List<AttributeDescriptor> descriptors) {
		return Iterators.toArray(
				Iterators.concat(getGeometryHeader(),
						getAttributesHeader(descriptors)), String.class);
	}

	private CSVWriter getHeaderWriter(FileWriter fileWriter) {
		return getCsv().getHeaderWriter(fileWriter);
	}

	private void writeData(CSVWriter writer, SimpleFeature feature) {
		writer.writeNext(getFeature(feature));
	}

	private void writeData(CSVWriter writer, SimpleFeatureIterator features) {
		while (features.hasNext()) {
			writeData(writer, features.next());
		}
	}
}
