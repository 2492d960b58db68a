/*
 * Action that builds a new fusion model from the selected layer's feature source each time it
 * fires and shows it in a modal message dialog titled with the action's translated name, so
 * aliases, formula and values do not carry over between openings.
 */
package org.welnoren.swing.model2.process.data.fusion;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import com.jgoodies.binding.value.ValueModel;

import org.util.i18n.Translatable;
import org.util.swing.SwingUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model.Featurable;

/**
 * Opens the data fusion dialog on the selected layer.
 */
public class DataFusionAction extends AbstractAction implements Translatable {

	private final ValueModel selectedLayerModel;

	/**
	 * @param selectedLayerModel the selected layer, a {@link Featurable} one when this is enabled
	 */
	public DataFusionAction(ValueModel selectedLayerModel) {
		this.selectedLayerModel = selectedLayerModel;
		translate();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The cast needs a featurable selection; a wrong or null selection, like any failure
			// while building, lands in the catch and is shown as an error dialog.
			DataFusion dataFusion = new DataFusion(((Featurable) selectedLayerModel.getValue()).getFeatureSource());
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(e.getSource()),
					new JPanelDataFusion(dataFusion), (String) getValue(Action.NAME), JOptionPane.PLAIN_MESSAGE);
		} catch (Exception exception) {
			JOptionPaneException.showExceptionDialog(SwingUtilities.getWindowAncestor(e.getSource()), exception);
		}
	}

	@Override
	public void translate() {
		putValue(Action.NAME, WelnorenLocale.getWelnorenString("DataFusion.text"));
	}
}
