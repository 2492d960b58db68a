/*
 * Abstract feature layer backed by a shapefile and named after it; layer visitors reach
 * visit(ShapefileLayer), and equality adds the file.
 */
package org.welnoren.model.layer;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.File;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.welnoren.io.RelativeFileConverter;
import org.welnoren.model.FeaturableLayer;
import org.welnoren.model.LayerVisitorAdapter;
import org.welnoren.model.Style;

/**
 * A layer of the features of a shapefile.
 */
public abstract class ShapefileLayer extends FeaturableLayer {

	/**
	 * Stored through RelativeFileConverter, as a path relative to the project folder.
	 */
	@XStreamConverter(RelativeFileConverter.class)
	protected final File shapefile;

	protected ShapefileLayer(File shapefile, Style style) {
		// For "maps/roads.shp" the name is "roads".
		super(FilenameUtils.getBaseName(shapefile.getName()), style);
		this.shapefile = shapefile;
	}

	@Override
	protected void acceptLayerVisitor(LayerVisitorAdapter visitor) {
		visitor.visit(this);
	}

	@Override
	public boolean equals(Object object) {
		// File.equals compares path strings, so two spellings of one file count as different.
		return super.equals(object) && Objects.equals(shapefile, ((ShapefileLayer) object).shapefile);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
