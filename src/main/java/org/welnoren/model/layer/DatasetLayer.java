/*
 * Abstract data layer backed by a delimited text file; the layer is named after the file, and
 * equality adds the file path, separator and column names.
 */
package org.welnoren.model.layer;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.welnoren.io.RelativePathConverter;
import org.welnoren.model.Style;

/**
 * A data layer of a CSV file: the file, its separator and its column names are stored.
 */
public abstract class DatasetLayer extends DataLayer {

	/**
	 * Saved relative to the project folder, so it resolves again when the project and its data
	 * move together.
	 */
	@XStreamConverter(RelativePathConverter.class)
	protected final String file;
	protected final char separator;
	protected final String[] names;

	protected DatasetLayer(String file, char separator, String[] names, Style style) {
		// The name is the file's base name: "data/wells.csv" gives "wells".
		super(FilenameUtils.getBaseName(new File(file).getName()), style);
		this.file = file;
		this.separator = separator;
		this.names = names;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object) && Objects.equals(file, ((DatasetLayer) object).file)
				&& separator == ((DatasetLayer) object).separator
				&& Arrays.equals(names, ((DatasetLayer) object).names);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
