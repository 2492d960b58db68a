/*
 * Reads a point CSV file into memory once, guesses its separator from the header line, then parses
 * the text into column names and rows. Setting a separator reparses the kept text, not the file,
 * and then fires the bound "separator" change.
 */
package org.welnoren.data.point.csv;

import com.jgoodies.binding.beans.Model;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180ParserBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

/**
 * A CSV file (RFC 4180 quoting) read as UTF-8 with opencsv; the first separator is the one of
 * SEPARATORS found most often in the header line.
 */
public class DataPointCSVModel extends Model implements DataPointCSV {

	private final URL url;
	/**
	 * The whole text is kept so a separator change can reparse without reading the file again.
	 */
	private final String text;
	@Getter
	private char separator = SEPARATORS[0];
	@Getter
	private String[] names;
	@Getter
	private List<String[]> rows;
	@Getter
	@Setter
	private CoordinateSystem coordinateSystem;

	public DataPointCSVModel(File file) throws IOException {
		url = file.toURI().toURL();
		// A leading byte-order mark is dropped so it does not end up in the first column name.
		text = StringUtils.removeStart(FileUtils.readFileToString(file, StandardCharsets.UTF_8), "\uFEFF");
		String header = StringUtils.substringBefore(text, "\n");
		// Each candidate must beat the current best strictly, so ties keep the earlier one: header
		// "x,y,z" picks ',' (2 against 0), while "x;y,z" keeps ';' (1 against 1); a header with
		// none of them keeps ';'.
		for (char candidate : SEPARATORS)
			if (StringUtils.countMatches(header, candidate) > StringUtils.countMatches(header, separator))
				separator = candidate;
		read();
	}

	private void read() throws IOException {
		try {
			rows = new CSVReaderBuilder(new StringReader(text))
					.withCSVParser(new RFC4180ParserBuilder().withSeparator(separator).build()).build().readAll();
		} catch (CsvException e) {
			throw new IOException(e);
		}
		// A blank line parses as a single field that is empty or whitespace, so such lines are
		// dropped.
		rows.removeIf(line -> line.length == 1 && line[0].isBlank());
		// The first remaining line is the header; an empty file gives no names and no rows.
		names = rows.isEmpty() ? new String[0] : rows.remove(0);
	}

	@Override
	public URL getURL() {
		return url;
	}

	/** Rereads the file with the separator. */
	@Override
	public void setSeparator(char separator) {
		char oldSeparator = this.separator;
		this.separator = separator;
		try {
			read();
		} catch (IOException e) {
			// setSeparator cannot throw IOException, so a parse error comes out unchecked, after
			// the separator is already set and before any event fires.
			throw new UncheckedIOException(e);
		}
		firePropertyChange(PROPERTY_SEPARATOR, oldSeparator, separator);
	}
}
