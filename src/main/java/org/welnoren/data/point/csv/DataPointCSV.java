package org.welnoren.data.point.csv;

import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.List;

import org.welnoren.model2.coordinate_system.CoordinateSystem;

/**
 * A CSV file of points: a header line of column names, then one point a line, X and Y first.
 * Setting the bound property "separator" rereads the columns.
 */
public interface DataPointCSV {

	String PROPERTY_SEPARATOR = "separator";

	/** The separators offered, the first being the default. */
	char[] SEPARATORS = { ';', ',', '\t', ' ' };

	URL getURL();

	char getSeparator();

	void setSeparator(char separator);

	String[] getNames();

	/** The lines after the header, blank lines left out. */
	List<String[]> getRows();

	CoordinateSystem getCoordinateSystem();

	void setCoordinateSystem(CoordinateSystem coordinateSystem);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
