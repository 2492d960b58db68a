/*
 * Inspects one layer through the visitor pattern and collects the export formats that layer
 * supports, each wrapped as a file-chooser filter around a matching exporter. A caller passes an
 * instance to a layer's accept, then reads isExportable and getExporters for the result. The
 * private overloads supply, per layer kind, the geometry or CRS test and the data accessor. Each
 * visit method combines them to decide which filters to append and in what order.
 */
package org.welnoren.main.swing;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.welnoren.geotools.data.shapefile.ShapefileFeatureSourceValidityUtils;
import org.welnoren.geotools.model.Featurable;
import org.welnoren.geotools.model.Rasterable;
import org.welnoren.geotools.model2.export.source.feature.shapefile.ShapefileExporter;
import org.welnoren.geotools.model2.export.source.raster.geotiff.GeoTiffExporter;
import org.welnoren.main.factory.model.layer.export.FeatureToCSVExporter;
import org.welnoren.main.factory.model.layer.export.GridCoverage2DToCSVExporter;
import org.welnoren.main.factory.model.layer.export.GridCoverage2DToShapefileExporter;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.layer.DataLayer;
import org.welnoren.model.layer.ShapefileLayer;
import org.welnoren.model.process.filter.FilterLayer;
import org.welnoren.model.process.interpolation.InterpolationLayer;
import org.welnoren.swing.filechooser.filter.export.geotiff.GeoTiffExporterFileFilter;
import org.welnoren.swing.filechooser.filter.export.shapefile.ShapefileExporterFileFilter;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.data.simple.SimpleFeatureSource;
import org.locationtech.jts.geom.Point;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.crs.ProjectedCRS;
import org.util.swing.filechooser.filter.export.ExporterFileFilter;
import org.util.swing.filechooser.filter.export.csv.CsvExporterFileFilter;

public class LayerExportVisitor extends LayerVisitorAdapter {

	/**
	 * Overwritten by every visit, so after several layers have been visited it reflects only the
	 * last one.
	 */
	private boolean exportable = false;

	/**
	 * Holds filters in the order the visits added them and is never cleared, so filters from
	 * successive visits pile up in one list.
	 */
	private final List<ExporterFileFilter> exporters = new ArrayList<>();

	/**
	 * Each getFeatureSource overload casts to Featurable, so the layer kind passed must implement
	 * that interface or a ClassCastException follows.
	 */
	private SimpleFeatureSource getFeatureSource(DataLayer layer) {
		return ((Featurable) layer).getSimpleFeatureSource();
	}

	private SimpleFeatureSource getFeatureSource(FilterLayer layer) {
		return ((Featurable) layer).getSimpleFeatureSource();
	}

	private SimpleFeatureSource getFeatureSource(ShapefileLayer layer) {
		return ((Featurable) layer).getSimpleFeatureSource();
	}

	private GridCoverage2D getGridCoverage2d(InterpolationLayer layer) {
		return ((Rasterable) layer).getGridCoverage2D();
	}

	/**
	 * CSV export of features requires point geometry, while interpolation layers are always
	 * accepted.
	 */
	private boolean isCSVExportable(FilterLayer layer) {
		return ((Featurable) layer).hasGeometry(Point.class);
	}

	private boolean isCSVExportable(InterpolationLayer layer) {
		return true;
	}

	private boolean isCSVExportable(ShapefileLayer layer) {
		return ((Featurable) layer).hasGeometry(Point.class);
	}

	/**
	 * GeoTIFF needs a coordinate reference system that is either projected or geographic. Any
	 * other CRS kind leaves only the shapefile and CSV options.
	 */
	private boolean isGeotiffExportable(InterpolationLayer layer) {
		return layer.hasCRS(ProjectedCRS.class)
				|| layer.hasCRS(GeographicCRS.class);
	}

	private boolean isShapefileExportable(DataLayer layer) {
		return ((Featurable) layer).hasGeometry(Point.class);
	}

	private boolean isShapefileExportable(FilterLayer layer) {
		return ((Featurable) layer).hasGeometry(Point.class);
	}

	private boolean isShapefileExportable(InterpolationLayer layer) {
		return true;
	}

	/**
	 * SneakyThrows lets checked exceptions from the shapefile validity step escape unchecked. The
	 * exporter wraps the feature source that step returns, not the layer's own source.
	 */
	@SneakyThrows
	public void visit(DataLayer layer) {
		exportable = isShapefileExportable(layer);
		if (exportable) {
			SimpleFeatureSource validSimpleFeatureSource = ShapefileFeatureSourceValidityUtils.getValidShapefileFeatureSource(getFeatureSource(layer));
			exporters.add(new ShapefileExporterFileFilter(
					new ShapefileExporter(validSimpleFeatureSource)));
		}
	}

	/**
	 * A filter layer with point geometry passes both tests and gets a shapefile filter followed by
	 * a CSV filter. Without points it gets none and exportable is false.
	 */
	@SneakyThrows
	public void visit(FilterLayer layer) {
		exportable = isCSVExportable(layer)
				|| isShapefileExportable(layer);
		if (isShapefileExportable(layer)) {
			SimpleFeatureSource validSimpleFeatureSource = ShapefileFeatureSourceValidityUtils.getValidShapefileFeatureSource(getFeatureSource(layer));

			exporters.add(new ShapefileExporterFileFilter(
					new ShapefileExporter(validSimpleFeatureSource)));
		}
		if (isCSVExportable(layer)) {
			exporters.add(new CsvExporterFileFilter(new FeatureToCSVExporter(
					getFeatureSource(layer))));
		}
	}

	/**
	 * Both the CSV and shapefile tests return true here, so exportable is always true. Every
	 * interpolation layer gets a shapefile and a CSV filter over its grid coverage, plus a GeoTIFF
	 * filter when its CRS qualifies.
	 */
	public void visit(InterpolationLayer layer) {
		exportable = isGeotiffExportable(layer) || isCSVExportable(layer)
				|| isShapefileExportable(layer);
		if (isShapefileExportable(layer)) {
			exporters.add(new ShapefileExporterFileFilter(
					new GridCoverage2DToShapefileExporter(
							getGridCoverage2d(layer))));
		}
		if (isCSVExportable(layer)) {
			exporters.add(new CsvExporterFileFilter(
					new GridCoverage2DToCSVExporter(getGridCoverage2d(layer))));
		}
		if (isGeotiffExportable(layer)) {
			exporters.add(new GeoTiffExporterFileFilter(new GeoTiffExporter(
					getGridCoverage2d(layer))));
		}
	}

	/**
	 * Shapefile layers are offered CSV only, and only when their geometry is point.
	 */
	public void visit(ShapefileLayer layer) {
		exportable = isCSVExportable(layer);
		if (isCSVExportable(layer)) {
			exporters.add(new CsvExporterFileFilter(new FeatureToCSVExporter(
					getFeatureSource(layer))));
		}
	}

	public boolean isExportable() {
		return exportable;
	}

	/**
	 * Returns the field itself, so later visits or edits by the caller show up in the same list.
	 */
	public List<ExporterFileFilter> getExporters() {
		return exporters;
	}
}
