package org.welnoren.swing.model2.process.zoning;

import com.jgoodies.binding.list.SelectionInList;

import javax.swing.Action;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableModel;

/** The zoning dialog's choices (numeric attribute, number of zones), Compute and result table. */
public interface ZoningProcessAdapter {

	SelectionInList<String> getAttributes();

	SpinnerNumberModel getZonesModel();

	Action getComputeAction();

	/** Per zone: its number, number of points and mean. */
	TableModel getTableModel();

	Object[] getOptions();

	Object getInitialOption();

	void release();
}
