package org.welnoren.swing.data.point.csv;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.validation.ValidationResultModel;

import javax.swing.ComboBoxModel;
import javax.swing.table.TableModel;

/**
 * The options of a CSV file of points shown in a JOptionPane: OK is enabled only while the
 * validation result has no error.
 */
public interface DataPointCSVAdapter {

	SelectionInList<Character> getSeparatorSelectionInList();

	/**
	 * A few EPSG codes; any code typed is accepted.
	 */
	ComboBoxModel<String> getCoordinateSystemComboBoxModel();

	/**
	 * The column names and first rows of the file.
	 */
	TableModel getTableModel();

	ValidationResultModel getValidationResultModel();

	/**
	 * OK and Cancel, at the indexes of JOptionPane.OK_OPTION and CANCEL_OPTION.
	 */
	Object[] getOptions();

	Object getInitialOption();

	void release();
}
