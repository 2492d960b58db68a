/*
 * Swing panel over one fusion model: an editable alias table writes straight into the model's
 * aliases, the formula field is copied into the model on Compute, and a read-only table lists each
 * row's point and value. Compute refreshes that table and enables Save only when values exist, so
 * Save is offered only after a successful computation.
 */
package org.welnoren.swing.model2.process.data.fusion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import com.jgoodies.validation.ValidationResult;

import org.locationtech.jts.geom.Point;

import org.rosuda.REngine.REngine;
import org.util.io.FileNameUtils;
import org.util.spring.BeanProvider;
import org.util.swing.SwingUtilities;
import org.util.swing.dialog.JOptionPaneException;
import org.util.swing.dialog.JOptionPaneFileExist;
import org.util.swing.filechooser.filter.extension.DefaultExtensionFileFilter;
import org.welnoren.i18n.WelnorenLocale;

/**
 * The data fusion dialog: aliases of the numeric attributes, the formula, Compute (the values or
 * the errors are shown) and Save as CSV.
 */
public class JPanelDataFusion extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DataFusion dataFusion;
	private final JTextField formulaField = new JTextField(30);
	private final JLabel messageLabel = new JLabel(" ");
	private final JButton saveButton = new JButton(WelnorenLocale.getWelnorenString("SaveCSV.text"));
	/**
	 * Reads the model on every call: zero rows while values is null, otherwise one row per value.
	 */
	private final AbstractTableModel valuesModel = new AbstractTableModel() {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return dataFusion.getValues() == null ? 0 : dataFusion.getValues().length;
		}

		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			return new String[] { "X", "Y", WelnorenLocale.getWelnorenString("FusionValue.text") }[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			if (column == 2)
				return dataFusion.getValues()[row];
			// Columns 0 and 1 both take the feature's centroid, recomputed for each cell.
			Point point = dataFusion.getPoint(row);
			return column == 0 ? point.getX() : point.getY();
		}
	};

	public JPanelDataFusion(DataFusion dataFusion) {
		super(new BorderLayout(5, 5));
		this.dataFusion = dataFusion;
		JTable aliasTable = new JTable(new AbstractTableModel() {

			private static final long serialVersionUID = 1L;

			@Override
			public int getRowCount() {
				return dataFusion.getAliases().size();
			}

			@Override
			public int getColumnCount() {
				return 2;
			}

			@Override
			public String getColumnName(int column) {
				return WelnorenLocale.getWelnorenString(column == 0 ? "FusionAttribute.text" : "FusionAlias.text");
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == 1;
			}

			@Override
			public Object getValueAt(int row, int column) {
				DataFusionAlias alias = dataFusion.getAliases().get(row);
				return column == 0 ? alias.getAttribute().getName() : alias.getName();
			}

			@Override
			public void setValueAt(Object value, int row, int column) {
				dataFusion.getAliases().get(row).setName((String) value);
			}
		});
		// Every column is edited with the same formatted field built on the formatter bean, though
		// only the alias column is editable.
		aliasTable.setDefaultEditor(Object.class, new DefaultCellEditor(
				new JFormattedTextField(BeanProvider.getBean("fusionNameFormatter", AbstractFormatter.class))));
		// Ends an alias edit when focus leaves the table, so pressing Compute right after typing
		// uses the new alias.
		aliasTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		aliasTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
		JTable valuesTable = new JTable(valuesModel);
		valuesTable.setPreferredScrollableViewportSize(new Dimension(400, 150));
		JButton computeButton = new JButton(WelnorenLocale.getWelnorenString("Compute.text"));
		computeButton.addActionListener(e -> compute());
		saveButton.addActionListener(e -> save());
		// Disabled until a computation leaves values in the model.
		saveButton.setEnabled(false);
		messageLabel.setForeground(Color.RED);
		JPanel formulaPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		formulaPanel.add(new JLabel(WelnorenLocale.getWelnorenString("FusionFormula.text")));
		formulaPanel.add(formulaField);
		formulaPanel.add(computeButton);
		formulaPanel.add(saveButton);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(formulaPanel, BorderLayout.NORTH);
		centerPanel.add(messageLabel, BorderLayout.SOUTH);
		add(new JScrollPane(aliasTable), BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(new JScrollPane(valuesTable), BorderLayout.SOUTH);
	}

	private void compute() {
		try {
			dataFusion.setFormula(formulaField.getText());
			ValidationResult result = dataFusion.compute(BeanProvider.getBean("rEngine", REngine.class));
			// Alias and formula errors are shown on one line, joined by semicolons; a single blank
			// keeps the label's height.
			messageLabel.setText(result.hasErrors() ? result.getMessagesText().replace("\n", "; ") : " ");
		} catch (Exception exception) {
			JOptionPaneException.showExceptionDialog(this, exception);
		}
		// Runs after success, validation errors or an exception alike, so the table and the Save
		// button follow whatever values the model now holds.
		valuesModel.fireTableDataChanged();
		saveButton.setEnabled(dataFusion.getValues() != null);
	}

	private void save() {
		JFileChooser fileChooser = new JFileChooser();
		DefaultExtensionFileFilter filter = new DefaultExtensionFileFilter(
				WelnorenLocale.getWelnorenString("DataFile.text"), "csv");
		fileChooser.setFileFilter(filter);
		if (fileChooser.showSaveDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION)
			return;
		// The chosen file gets the filter's csv extension through the helper, then an existing
		// file is replaced only if the user agrees.
		File file = FileNameUtils.addExtensionToFile(fileChooser.getSelectedFile(), filter.getExtension());
		if (file.exists() && !JOptionPaneFileExist.replaceFile(this, file))
			return;
		try {
			// Write failures are shown in a dialog and the panel stays open.
			dataFusion.save(file);
		} catch (Exception exception) {
			JOptionPaneException.showExceptionDialog(this, exception);
		}
	}
}
