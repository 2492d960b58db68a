/*
 * Base for exporters of a grid coverage, giving subclasses the pixel data as one Raster and a
 * mapping from grid cell indices to coverage-CRS coordinates.
 */
package org.welnoren.main.factory.model.layer.export;

import java.awt.geom.Point2D;
import java.awt.image.Raster;

import org.geotools.coverage.grid.GridCoordinates2D;
import org.geotools.coverage.grid.GridCoverage2D;
import org.geotools.geometry.DirectPosition2D;
import org.opengis.referencing.operation.TransformException;
import org.util.io.FileExporter;

public abstract class GridCoverage2DExporter implements FileExporter {

	/**
	 * Subclasses read only this first band of each cell.
	 */
	protected static final int DEFAULT_BAND = 0;

	protected final GridCoverage2D gridCoverage2D;

	public GridCoverage2DExporter(GridCoverage2D gridCoverage2D) {
		this.gridCoverage2D = gridCoverage2D;
	}

	protected Raster getData() {
		// RenderedImage.getData returns a copy of the whole image as a single Raster.
		return gridCoverage2D.getRenderedImage().getData();
	}

	protected DirectPosition2D gridToWorld(GridCoordinates2D in)
			throws TransformException {
		// The cell centre through the grid-to-CRS transform in double precision.
		DirectPosition2D out = new DirectPosition2D(gridCoverage2D.getCoordinateReferenceSystem());
		gridCoverage2D.getGridGeometry().getGridToCRS2D().transform((Point2D) new Point2D.Double(in.x, in.y), out);
		return out;
	}
}
