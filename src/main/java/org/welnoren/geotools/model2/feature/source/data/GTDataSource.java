/*
 * Builds an in-memory point feature source from parsed CSV rows. createSimpleFeatureSource first
 * checks that the header has at least two columns and that every row has the same column count. It
 * then derives the feature type: a Point geometry in the given CRS, named after the file's base
 * name, plus one attribute per column from the third on. Such a column is typed Double when
 * isNumeric accepts every value in it, else String. Each row then becomes one feature.
 */
package org.welnoren.geotools.model2.feature.source.data;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.geotools.data.collection.CollectionFeatureSource;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.geometry.jts.JTSFactoryFinder;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.Point;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.geotools.FeatureUtils;
import org.welnoren.geotools.model2.feature.source.GTFeatureSource;
import org.welnoren.i18n.WelnorenLocale;

/**
 * The points of a CSV file: X and Y are the first two columns; every other column is an
 * attribute, Double when all its values parse, else String.
 */
public class GTDataSource extends GTFeatureSource {

	/**
	 * @throws IOException when there are fewer than two columns, a line has another column count
	 *             than the header, or its X or Y is not a number (the message says which line)
	 */
	public GTDataSource(DataPointCSV dataPointCSV, CoordinateReferenceSystem crs) throws IOException {
		super(createSimpleFeatureSource(dataPointCSV, crs));
	}

	private static SimpleFeatureSource createSimpleFeatureSource(DataPointCSV dataPointCSV,
			CoordinateReferenceSystem crs) throws IOException {
		String[] names = dataPointCSV.getNames();
		List<String[]> rows = dataPointCSV.getRows();
		if (names.length < 2) {
			// Checked before the rows, so a one-column file fails here rather than on row[1].
			throw new IOException(WelnorenLocale.getWelnorenString("DataXY.text"));
		}
		// All rows are validated first, so no feature is built from a malformed file.
		for (int index = 0; index < rows.size(); index++) {
			if (rows.get(index).length != names.length) {
				throw new IOException(MessageFormat.format(WelnorenLocale.getWelnorenString("DataColumnCount.text"),
						String.valueOf(index + 2), String.valueOf(rows.get(index).length),
						String.valueOf(names.length)));
			}
		}
		SimpleFeatureTypeBuilder typeBuilder = new SimpleFeatureTypeBuilder();
		// The base name of the URL path: a path ending in /data/wells.csv names the type wells.
		typeBuilder.setName(FilenameUtils.getBaseName(dataPointCSV.getURL().getPath()));
		typeBuilder.setCRS(crs);
		// Added first, so the point takes values[0].
		typeBuilder.add(FeatureUtils.GEOMETRY, Point.class);
		// Indexed by CSV column; entries 0 and 1 stay false because X and Y never become
		// attributes.
		boolean[] numeric = new boolean[names.length];
		// A file with no rows makes every column numeric, since isNumeric finds no value to
		// reject.
		for (int column = 2; column < names.length; column++) {
			numeric[column] = isNumeric(rows, column);
			typeBuilder.add(names[column], numeric[column] ? Double.class : String.class);
		}
		SimpleFeatureType type = typeBuilder.buildFeatureType();
		GeometryFactory geometryFactory = JTSFactoryFinder.getGeometryFactory();
		List<SimpleFeature> features = new ArrayList<SimpleFeature>();
		for (int index = 0; index < rows.size(); index++) {
			String[] row = rows.get(index);
			// One slot for the point plus one per attribute column: a five-column file gives four
			// values.
			Object[] values = new Object[names.length - 1];
			try {
				// Double.parseDouble ignores surrounding whitespace and also accepts forms such as
				// 1e3 or NaN.
				values[0] = geometryFactory.createPoint(new Coordinate(Double.parseDouble(row[0]),
						Double.parseDouble(row[1])));
			} catch (NumberFormatException e) {
				// The message gets the line number and both raw coordinate strings.
				throw new IOException(MessageFormat.format(WelnorenLocale.getWelnorenString("DataCoordinate.text"),
						String.valueOf(index + 2), row[0], row[1]));
			}
			for (int column = 2; column < names.length; column++) {
				// Column c goes to values[c - 1] because the point fills slot 0 in place of
				// columns 0 and 1; Double.valueOf cannot fail here, since isNumeric parsed the
				// same strings.
				values[column - 1] = numeric[column] ? Double.valueOf(row[column]) : row[column];
			}
			features.add(SimpleFeatureBuilder.build(type, values, null));
		}
		// The features stay in memory; the CSV is not read again.
		return new CollectionFeatureSource(new ListFeatureCollection(type, features));
	}

	private static boolean isNumeric(List<String[]> rows, int column) {
		try {
			for (String[] row : rows) {
				// Stops at the first value that does not parse; an empty string fails, so one
				// blank cell makes the whole column String.
				Double.parseDouble(row[column]);
			}
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
