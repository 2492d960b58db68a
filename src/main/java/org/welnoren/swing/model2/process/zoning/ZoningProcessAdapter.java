package org.welnoren.swing.model2.process.zoning;

import com.jgoodies.binding.list.SelectionInList;

import javax.swing.*;
import javax.swing.table.TableModel;

/** The zoning dialog's numeric attribute, number of zones, Compute and table of zones. */
public interface ZoningProcessAdapter {

	SelectionInList<String> getAttributes();

	SpinnerNumberModel getZonesModel();

	Action getComputeAction();

	TableModel getTableModel();

	Object[] getOptions();

	Object getInitialOption();

	void release();
}
