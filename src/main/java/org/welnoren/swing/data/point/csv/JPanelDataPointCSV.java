/*
 * Lays out the CSV point dialog: a two-column grid with the separator and coordinate system combos
 * on top, a scrollable preview table in the center and, once bindDataPointCSVAdapter runs, the
 * validation report at the bottom. The controls start empty and take every model from the adapter.
 */
package org.welnoren.swing.data.point.csv;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.welnoren.i18n.WelnorenLocale;

/**
 * The separator, the coordinate system and the first rows of a CSV file of points, with the
 * reason why it cannot be opened.
 */
public class JPanelDataPointCSV extends JPanel {

	private final JComboBox<Character> separatorComboBox = new JComboBox<Character>();
	private final JComboBox<String> coordinateSystemComboBox = new JComboBox<String>();
	private final JTable table = new JTable();

	public JPanelDataPointCSV() {
		super(new BorderLayout(5, 5));
		separatorComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// Tab and space would be invisible in the list, so they show localized names; any
				// other separator shows as its character.
				Object text = Character.valueOf('\t').equals(value) ? WelnorenLocale.getWelnorenString("Tab.text")
						: Character.valueOf(' ').equals(value) ? WelnorenLocale.getWelnorenString("Space.text") : value;
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		// Editable so any EPSG code can be typed, which the adapter then parses.
		coordinateSystemComboBox.setEditable(true);
		JPanel options = new JPanel(new GridLayout(0, 2, 5, 5));
		options.add(new JLabel(WelnorenLocale.getWelnorenString("Separator.text")));
		options.add(separatorComboBox);
		options.add(new JLabel(WelnorenLocale.getWelnorenString("CoordinateSystem.text")));
		options.add(coordinateSystemComboBox);
		add(options, BorderLayout.NORTH);
		// Without auto-resize, a file with many columns keeps its column widths and scrolls
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(500, 200));
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Binding the combo to the selection in list makes a chosen separator set the data's property;
	 * the coordinate system combo and the table simply take the adapter's models.
	 */
	public void bindDataPointCSVAdapter(DataPointCSVAdapter adapter) {
		Bindings.bind(separatorComboBox, adapter.getSeparatorSelectionInList());
		coordinateSystemComboBox.setModel(adapter.getCoordinateSystemComboBoxModel());
		table.setModel(adapter.getTableModel());
		add(ValidationResultViewFactory.createReportIconAndTextLabel(adapter.getValidationResultModel()),
				BorderLayout.SOUTH);
	}
}
