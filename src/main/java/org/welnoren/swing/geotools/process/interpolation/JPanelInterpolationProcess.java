/*
 * Adds its rows to the inherited layout only inside bind, and each widget is bound to one model of
 * the interpolation adapter. Two radio buttons share the adapter's method selection holder.
 * Choosing one makes its method the selection; the settings of both methods stay visible below
 * them.
 */
package org.welnoren.swing.geotools.process.interpolation;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.welnoren.r.interpolation.method.InterpolationMethod;
import org.welnoren.swing.geotools.model.process.interpolation.InterpolationProcessAdapter;
import org.welnoren.swing.model2.process.interpolation.JPanelInterpolationMethod;

/**
 * The interpolation dialog: attribute, method and its settings, cell size and the message of the
 * adapter.
 */
public class JPanelInterpolationProcess extends JPanelInterpolationMethod {

	public void bind(InterpolationProcessAdapter adapter) {
		SelectionInList<InterpolationMethod> methods = adapter.getMethodsModel();
		addRow(label("Attribute.text"), BasicComponentFactory.createComboBox(adapter.getAttributesModel()));
		// The radio buttons take the methods at indexes 0 and 1, so the method list needs at least
		// two entries.
		addRow(createRadioButton(methods, 0), label("Power.text"), createTextField(adapter.getPowerModel()));
		addRow(createRadioButton(methods, 1), label("VariogramModel.text"), BasicComponentFactory.createComboBox(adapter
				.getKrigingModelsModel()), new JButton(adapter.getFitAction()), new JButton(adapter.getImportAction()));
		addRow(label("Nugget.text"), createTextField(adapter.getNuggetModel()), label("Sill.text"), createTextField(adapter
				.getSillModel()), label("Range.text"), createTextField(adapter.getRangeModel()));
		addRow(label("CellSize.text"), createTextField(adapter.getCellSizeModel()));
		addTextRow(adapter.getMessageModel());
	}

	private static JRadioButton createRadioButton(SelectionInList<InterpolationMethod> methods, int index) {
		// Selecting the button writes its method into the selection holder; the button is labelled
		// with that method's toString.
		return BasicComponentFactory.createRadioButton(methods.getSelectionHolder(), methods.getElementAt(index), methods
				.getElementAt(index).toString());
	}

	private static JTextField createTextField(ValueModel valueModel) {
		// Passing false commits every edit at once. Ten columns sets the preferred width.
		JTextField textField = BasicComponentFactory.createTextField(valueModel, false);
		textField.setColumns(10);
		return textField;
	}
}
