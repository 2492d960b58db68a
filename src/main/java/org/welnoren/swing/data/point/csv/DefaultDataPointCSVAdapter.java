/*
 * Backs the CSV point dialog. The separator combo writes the separator property of the
 * DataPointCSV, the coordinate system combo parses an EPSG code into the data's coordinate system,
 * and every property change of the data reruns update. update rebuilds the preview table and the
 * validation result and enables OK only while no error remains. The OK and Cancel buttons close
 * the enclosing JOptionPane by setting its value; release detaches the listeners from the data
 * once the dialog is done.
 */
package org.welnoren.swing.data.point.csv;

import com.google.common.collect.Range;
import com.google.common.primitives.Chars;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import lombok.Getter;

import org.opengis.referencing.FactoryException;
import org.welnoren.data.point.csv.DataPointCSV;
import org.welnoren.geotools.crs.CRSUtils;
import org.welnoren.geotools.model2.coordinate_system.crs.CoordinateReferenceSystemUtils;
import org.welnoren.geotools.model2.feature.source.data.GTDataSource;
import org.welnoren.i18n.WelnorenLocale;

/**
 * Sets the separator and coordinate system of the data, and refuses OK while the column count is
 * out of the range, a line cannot be read as a point or the EPSG code is unknown.
 */
public class DefaultDataPointCSVAdapter implements DataPointCSVAdapter {

	/**
	 * The preview table shows at most this many rows.
	 */
	private static final int PREVIEW_ROWS = 10;
	/**
	 * Codes offered in the combo; the first one is selected at construction.
	 */
	private static final int[] EPSG_CODES = { 4326, 2154, 27572, 32631, 3857 };
	/**
	 * Reads the first digits after optional spaces and an optional "EPSG:" prefix in any case, so
	 * "epsg:2154 RGF93" and " 4326" give 2154 and 4326, while "4326abc" does not match because \b
	 * needs a non-word character after the digits.
	 */
	private static final Pattern EPSG_CODE = Pattern.compile("\\s*(?:EPSG\\s*:)?\\s*(\\d+)\\b.*",
			Pattern.CASE_INSENSITIVE);

	private final DataPointCSV data;
	private final Range<Integer> columnRange;
	private final PropertyAdapter<DataPointCSV> separatorModel;
	@Getter
	private final SelectionInList<Character> separatorSelectionInList;
	@Getter
	private final ComboBoxModel<String> coordinateSystemComboBoxModel;
	@Getter
	private final DefaultTableModel tableModel = new DefaultTableModel() {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	@Getter
	private final ValidationResultModel validationResultModel = new DefaultValidationResultModel();
	/**
	 * Kept in a field so that release removes this same listener instance.
	 */
	private final PropertyChangeListener dataListener = evt -> update();
	/**
	 * The dialog's buttons are made here so that update can disable OK.
	 */
	private final JButton okButton = createOptionButton("OptionPane.okButtonText");
	private final JButton cancelButton = createOptionButton("OptionPane.cancelButtonText");
	/**
	 * The message of the last failed parse, or null after a successful one; each update adds it to
	 * the result.
	 */
	private String coordinateSystemError;

	@SuppressWarnings("unchecked")
	public DefaultDataPointCSVAdapter(DataPointCSV data, Range<Integer> columnRange) throws FactoryException {
		this.data = data;
		this.columnRange = columnRange;
		// The true flag makes the adapter observe the data's property changes, so the selected
		// separator follows the data.
		separatorModel = new PropertyAdapter<DataPointCSV>(data, DataPointCSV.PROPERTY_SEPARATOR, true);
		separatorSelectionInList = new SelectionInList<Character>(Chars.asList(DataPointCSV.SEPARATORS), separatorModel);
		List<String> epsgCodes = new ArrayList<String>();
		for (int code : EPSG_CODES)
			epsgCodes.add("EPSG:" + code + " " + CRSUtils.decodeEPSG(code).getName().getCode());
		ValueHolder coordinateSystemModel = new ValueHolder();
		coordinateSystemComboBoxModel = new ComboBoxAdapter<String>(epsgCodes, coordinateSystemModel);
		data.addPropertyChangeListener(dataListener);
		coordinateSystemModel.addValueChangeListener(evt -> setCoordinateSystem((String) evt.getNewValue()));
		// The listeners are attached first, so selecting the first code runs setCoordinateSystem
		// and with it the first update and validation.
		coordinateSystemModel.setValue(epsgCodes.get(0));
	}

	private static JButton createOptionButton(String key) {
		JButton button = new JButton(UIManager.getString(key));
		// The button looks up its JOptionPane at click time and sets itself as the pane's value;
		// the caller compares that value with the entries of getOptions.
		button.addActionListener(e -> ((JOptionPane) SwingUtilities.getAncestorOfClass(JOptionPane.class, button))
				.setValue(button));
		return button;
	}

	private void setCoordinateSystem(String text) {
		// String.valueOf turns a null selection into "null", which does not match, so parseInt
		// receives an empty string and the NumberFormatException branch records an error instead
		// of throwing.
		Matcher matcher = EPSG_CODE.matcher(String.valueOf(text));
		try {
			data.setCoordinateSystem(CoordinateReferenceSystemUtils.getCoordinateSystem(
					CRSUtils.decodeEPSG(Integer.parseInt(matcher.matches() ? matcher.group(1) : ""))));
			coordinateSystemError = null;
		} catch (FactoryException | NumberFormatException e) {
			coordinateSystemError = MessageFormat.format(WelnorenLocale.getWelnorenString("DataEPSGCode.text"), text);
		}
		update();
	}

	private void update() {
		List<String[]> rows = data.getRows();
		// Example: 25 rows give a 10-row preview, 3 rows give all 3; the data's names become the
		// column headers.
		tableModel.setDataVector(rows.subList(0, Math.min(PREVIEW_ROWS, rows.size())).toArray(new Object[0][]),
				data.getNames());
		ValidationResult result = new ValidationResult();
		if (coordinateSystemError != null)
			result.addError(coordinateSystemError);
		int columnCount = data.getNames().length;
		// A column count out of range is reported alone; the point check below runs only for a
		// count within range.
		if (!columnRange.contains(columnCount))
			result.addError(MessageFormat.format(WelnorenLocale.getWelnorenString("DataColumnRange.text"),
					String.valueOf(columnCount), columnRange));
		else
			try {
				// The data source is built only to see whether it fails and is not kept; its
				// IOException message becomes the error.
				new GTDataSource(data, null);
			} catch (IOException e) {
				result.addError(e.getMessage());
			}
		validationResultModel.setResult(result);
		// Only OK follows the result; Cancel stays enabled.
		okButton.setEnabled(!result.hasErrors());
	}

	@Override
	public Object[] getOptions() {
		return new Object[] { okButton, cancelButton };
	}

	@Override
	public Object getInitialOption() {
		return okButton;
	}

	@Override
	public void release() {
		data.removePropertyChangeListener(dataListener);
		// The separator adapter was told to observe the data, so it is released too.
		separatorModel.release();
	}
}
