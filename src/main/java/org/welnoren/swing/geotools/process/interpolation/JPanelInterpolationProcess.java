package org.welnoren.swing.geotools.process.interpolation;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.adapter.ComboBoxAdapter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.welnoren.geotools.model.AttributeModel;
import org.welnoren.r.interpolation.method.InterpolationMethod;
import org.welnoren.r.interpolation.method.kriging.KrigingMethod;
import org.welnoren.r.model2.process.variogram.fitting.method.RMethod;
import org.welnoren.swing.geotools.model.process.interpolation.InterpolationProcessAdapter;
import org.welnoren.swing.geotools.process.filter.JPanelFilter;

/**
 * The interpolation dialog: attribute, method and its settings, cell size and the message of the
 * adapter.
 */
public class JPanelInterpolationProcess extends JPanel {

	private static final String INVERSE_DISTANCE = "inverseDistance", KRIGING = "kriging";

	private final JComboBox<AttributeModel> comboBoxAttribute = new JComboBox<AttributeModel>();
	private final JComboBox<InterpolationMethod> comboBoxMethod = new JComboBox<InterpolationMethod>();
	private final JComboBox<RMethod> comboBoxModel = new JComboBox<RMethod>();
	private final JTextField textFieldPower = new JTextField(12), textFieldNugget = new JTextField(12),
			textFieldSill = new JTextField(12), textFieldRange = new JTextField(12),
			textFieldCellSize = new JTextField(12);
	private final JButton buttonFit = new JButton(), buttonImport = new JButton();
	private final JLabel labelMessage = new JLabel();
	private final JPanel panelMethod = new JPanel(new CardLayout());

	public JPanelInterpolationProcess() {
		super(new GridBagLayout());
		JPanel panelInverseDistance = new JPanel(new GridBagLayout());
		JPanelFilter.addRow(panelInverseDistance, 0, "Power.text", textFieldPower);
		JPanel panelKriging = new JPanel(new GridBagLayout());
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panelButtons.add(buttonFit);
		panelButtons.add(buttonImport);
		JPanelFilter.addRow(panelKriging, 0, "VariogramModel.text", comboBoxModel);
		JPanelFilter.addRow(panelKriging, 1, null, panelButtons);
		JPanelFilter.addRow(panelKriging, 2, "Nugget.text", textFieldNugget);
		JPanelFilter.addRow(panelKriging, 3, "Sill.text", textFieldSill);
		JPanelFilter.addRow(panelKriging, 4, "Range.text", textFieldRange);
		panelMethod.add(north(panelInverseDistance), INVERSE_DISTANCE);
		panelMethod.add(north(panelKriging), KRIGING);
		JPanelFilter.addRow(this, 0, "Attribute.text", comboBoxAttribute);
		JPanelFilter.addRow(this, 1, "Method.text", comboBoxMethod);
		JPanelFilter.addRow(this, 2, null, panelMethod);
		JPanelFilter.addRow(this, 3, "CellSize.text", textFieldCellSize);
		JPanelFilter.addRow(this, 4, null, labelMessage);
	}

	private static JPanel north(JPanel panel) {
		JPanel north = new JPanel(new BorderLayout());
		north.add(panel, BorderLayout.NORTH);
		return north;
	}

	public void bind(InterpolationProcessAdapter adapter) {
		Bindings.bind(comboBoxAttribute, new ComboBoxAdapter<AttributeModel>(adapter.getAttributesModel()));
		Bindings.bind(comboBoxMethod, new ComboBoxAdapter<InterpolationMethod>(adapter.getMethodsModel()));
		Bindings.bind(comboBoxModel, new ComboBoxAdapter<RMethod>(adapter.getKrigingModelsModel()));
		Bindings.bind(textFieldPower, adapter.getPowerModel(), false);
		Bindings.bind(textFieldNugget, adapter.getNuggetModel(), false);
		Bindings.bind(textFieldSill, adapter.getSillModel(), false);
		Bindings.bind(textFieldRange, adapter.getRangeModel(), false);
		Bindings.bind(textFieldCellSize, adapter.getCellSizeModel(), false);
		Bindings.bind(labelMessage, adapter.getMessageModel());
		buttonFit.setAction(adapter.getFitAction());
		buttonImport.setAction(adapter.getImportAction());
		adapter.getMethodsModel().getSelectionHolder().addValueChangeListener(e -> showMethod(e.getNewValue()));
		showMethod(adapter.getMethodsModel().getSelection());
	}

	private void showMethod(Object method) {
		((CardLayout) panelMethod.getLayout()).show(panelMethod, method instanceof KrigingMethod ? KRIGING
				: INVERSE_DISTANCE);
	}
}
