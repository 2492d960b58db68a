package org.welnoren.swing.model2.process.interpolation;

import javax.swing.JButton;

/**
 * The interpolation dialog: the method choices, the kriging's variogram (imported or fitted on
 * the data), Compute and its message.
 */
public class JPanelInterpolation extends JPanelInterpolationMethod {

	public void bindInterpolationAdapter(InterpolationAdapter adapter) {
		bindInterpolationMethodAdapter(adapter);
		addRow(label("VariogramModel.text"), new JButton(adapter.getImportFittingAction()), new JButton(adapter
				.getFitOnDataAction()));
		addTextRow(adapter.getFittingModel());
		addRow(new JButton(adapter.getComputeAction()));
		addTextRow(adapter.getMessageModel());
	}
}
