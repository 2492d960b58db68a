package org.welnoren.model.layer;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.File;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.welnoren.io.RelativeFileConverter;
import org.welnoren.model.RasterableLayer;
import org.welnoren.model.Style;

/**
 * A layer of a raster file.
 */
public abstract class ImageLayer extends RasterableLayer {

	@XStreamConverter(RelativeFileConverter.class)
	private final File imagefile;

	protected ImageLayer(File imagefile, Style style) {
		super(FilenameUtils.getBaseName(imagefile.getName()), style);
		// a plain File: a file chooser may hand over its own subclass
		this.imagefile = new File(imagefile.getPath());
	}

	public File getImagefile() {
		return imagefile;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object) && Objects.equals(imagefile, ((ImageLayer) object).imagefile);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
