package org.welnoren.data.point.csv;

import com.jgoodies.binding.beans.Model;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.RFC4180ParserBuilder;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.welnoren.model2.coordinate_system.CoordinateSystem;

/**
 * A CSV file (RFC 4180 quoting) read as UTF-8 with opencsv. The first separator is the one of
 * SEPARATORS found most often in the header line.
 */
public class DataPointCSVModel extends Model implements DataPointCSV {

	private final File file;
	private char separator;
	private String[] names;
	private List<String[]> rows;
	private CoordinateSystem coordinateSystem;

	public DataPointCSVModel(File file) throws IOException {
		this.file = file;
		separator = guessSeparator();
		read();
	}

	private char guessSeparator() throws IOException {
		String header;
		try (Stream<String> lines = Files.lines(file.toPath(), StandardCharsets.ISO_8859_1)) {
			header = lines.findFirst().orElse("");
		}
		char guess = SEPARATORS[0];
		for (char candidate : SEPARATORS) {
			if (StringUtils.countMatches(header, candidate) > StringUtils.countMatches(header, guess)) {
				guess = candidate;
			}
		}
		return guess;
	}

	private void read() throws IOException {
		try (CSVReader reader = new CSVReaderBuilder(new InputStreamReader(new FileInputStream(file),
				StandardCharsets.UTF_8)).withCSVParser(new RFC4180ParserBuilder().withSeparator(separator).build())
				.build()) {
			List<String[]> lines = new ArrayList<String[]>();
			for (String[] line : reader.readAll()) {
				if (line.length > 1 || !line[0].isBlank()) {
					lines.add(line);
				}
			}
			names = lines.isEmpty() ? new String[0] : lines.remove(0);
			if (names.length > 0) {
				names[0] = StringUtils.removeStart(names[0], "\uFEFF");
			}
			rows = lines;
		} catch (CsvException e) {
			throw new IOException(e);
		}
	}

	@Override
	public URL getURL() {
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public char getSeparator() {
		return separator;
	}

	/**
	 * Rereads the file with the separator.
	 */
	@Override
	public void setSeparator(char separator) {
		char oldSeparator = this.separator;
		this.separator = separator;
		try {
			read();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		firePropertyChange(PROPERTY_SEPARATOR, oldSeparator, separator);
	}

	@Override
	public String[] getNames() {
		return names;
	}

	@Override
	public int getColumnCount() {
		return names.length;
	}

	@Override
	public List<String[]> getRows() {
		return rows;
	}

	@Override
	public CoordinateSystem getCoordinateSystem() {
		return coordinateSystem;
	}

	@Override
	public void setCoordinateSystem(CoordinateSystem coordinateSystem) {
		CoordinateSystem oldCoordinateSystem = this.coordinateSystem;
		this.coordinateSystem = coordinateSystem;
		firePropertyChange(PROPERTY_COORDINATE_SYSTEM, oldCoordinateSystem, coordinateSystem);
	}
}
