/*
 * Builds the opportunity index panel on top of the interpolation panel. It first adds the rows
 * bound by bindInterpolationMethodAdapter, then a cell size field, the Compute button, a message
 * row and one label per result, each bound to a model of the adapter.
 */
package org.welnoren.swing.model2.process.opportunity;

import com.jgoodies.binding.adapter.BasicComponentFactory;

import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

import org.welnoren.swing.model2.process.interpolation.JPanelInterpolationMethod;

/**
 * The opportunity index dialog: the interpolation choices, the cell size, Compute and the
 * magnitude of variation, spatial structure and index.
 */
public class JPanelOpportunityProcess extends JPanelInterpolationMethod {

	/**
	 * Entry i labels getResultModels()[i], so this order must match the order of the adapter's
	 * result models.
	 */
	private static final String[] RESULTS = { "MagnitudeOfVariation.text", "SpatialStructure.text",
			"OpportunityIndexValue.text" };

	public void bindOpportunityProcessAdapter(OpportunityProcessAdapter adapter) {
		bindInterpolationMethodAdapter(adapter);
		NumberFormat format = NumberFormat.getNumberInstance();
		// Up to 10 fraction digits, so a small cell size such as 0.0001 is shown in full rather
		// than cut to the default number of digits.
		format.setMaximumFractionDigits(10);
		JFormattedTextField cellSize = BasicComponentFactory.createFormattedTextField(adapter.getCellSizeModel(), format);
		cellSize.setColumns(10);
		addRow(label("CellSize.text"), cellSize, new JLabel(adapter.getCellSizeRange()));
		addRow(new JButton(adapter.getComputeAction()));
		addTextRow(adapter.getMessageModel());
		for (int index = 0; index < RESULTS.length; index++)
			addRow(label(RESULTS[index]), BasicComponentFactory.createLabel(adapter.getResultModels()[index]));
	}
}
