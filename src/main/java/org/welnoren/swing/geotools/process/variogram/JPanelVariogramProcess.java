/*
 * Shows a variogram adapter's state in three parts: a choices row on top, a table and a plot side
 * by side, and the fitting and message labels below. bind builds this layout and listens to the
 * adapter's variogram model. Each new value is stored in the shared field variogram, which both
 * the table model and the plot read; the table is then refreshed and the plot repainted. Index 0
 * of the array is the experimental series, laid out as distances, semivariances and pairs. Index 1
 * is the fitted series of distances and values, and it may be null.
 */
package org.welnoren.swing.geotools.process.variogram;

import com.jgoodies.binding.adapter.BasicComponentFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.swing.geotools.model.process.variogram.VariogramProcessAdapter;
import org.welnoren.swing.model2.process.interpolation.JPanelInterpolationMethod;

/**
 * The variogram dialog: attribute, model, Compute and Save fitting; the experimental variogram in
 * a table and a plot with the fitted model; the fitted nugget, sill and range; the message.
 */
public class JPanelVariogramProcess extends JPanel {

	/**
	 * Resource keys for the column headers, in the order of the rows of the experimental series.
	 */
	private static final String[] COLUMNS = { "Distance.text", "Semivariance.text", "Pairs.text" };

	private double[][][] variogram;
	private final AbstractTableModel tableModel = new AbstractTableModel() {

		@Override
		public int getRowCount() {
			// One table row per experimental distance, and none before the first compute.
			return variogram == null ? 0 : variogram[0][0].length;
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return WelnorenLocale.getWelnorenString(COLUMNS[column]);
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The column selects a row of the experimental series. Pairs are shown as a whole
			// number, so 17.0 becomes "17". Other values get four significant digits, so 1234.5678
			// becomes "1235".
			double value = variogram[0][column][row];
			return column == 2 ? String.valueOf((long) value) : String.format("%.4g", value);
		}
	};
	private final JComponent plot = new VariogramPlot();

	public JPanelVariogramProcess() {
		super(new BorderLayout(5, 5));
		plot.setPreferredSize(new Dimension(320, 240));
	}

	public void bind(VariogramProcessAdapter adapter) {
		JPanel choices = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choices.add(JPanelInterpolationMethod.label("Attribute.text"));
		choices.add(BasicComponentFactory.createComboBox(adapter.getAttributes()));
		choices.add(JPanelInterpolationMethod.label("VariogramModel.text"));
		choices.add(BasicComponentFactory.createComboBox(adapter.getMethods()));
		choices.add(new JButton(adapter.getComputeAction()));
		choices.add(new JButton(adapter.getSaveAction()));
		add(choices, BorderLayout.NORTH);
		JPanel center = new JPanel(new GridLayout(1, 2, 5, 5));
		JScrollPane table = new JScrollPane(new JTable(tableModel));
		// The table takes the plot's preferred size so that both halves of the grid start out
		// equal.
		table.setPreferredSize(plot.getPreferredSize());
		center.add(table);
		center.add(plot);
		add(center, BorderLayout.CENTER);
		JPanel results = new JPanel(new GridLayout(2, 1));
		results.add(JPanelInterpolationMethod.createTextLabel(adapter.getFittingModel()));
		JLabel message = JPanelInterpolationMethod.createTextLabel(adapter.getMessageModel());
		message.setForeground(Color.RED);
		results.add(message);
		add(results, BorderLayout.SOUTH);
		// Fires after each compute, because the adapter stores a new array each time.
		adapter.getVariogramModel().addValueChangeListener(event -> {
			variogram = (double[][][]) event.getNewValue();
			tableModel.fireTableDataChanged();
			plot.repaint();
		});
	}

	/**
	 * The semivariances by distance (points) and the fitted model (line), from 0.
	 */
	private class VariogramPlot extends JComponent {

		private static final int MARGIN = 30;

		@Override
		protected void paintComponent(Graphics graphics) {
			Graphics2D g = (Graphics2D) graphics;
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.BLACK);
			// Drawing area inside the 30-pixel margins; a 320 by 240 component leaves 260 by 180.
			int width = getWidth() - 2 * MARGIN, height = getHeight() - 2 * MARGIN;
			g.drawLine(MARGIN, MARGIN, MARGIN, MARGIN + height);
			g.drawLine(MARGIN, MARGIN + height, MARGIN + width, MARGIN + height);
			if (variogram == null)
				return;
			// The maxima start at 0 so both axes begin at the origin. They cover both series, and
			// a null fitted series is skipped.
			double maxX = 0, maxY = 0;
			for (double[][] series : variogram) {
				for (int index = 0; series != null && index < series[0].length; index++) {
					maxX = Math.max(maxX, series[0][index]);
					maxY = Math.max(maxY, series[1][index]);
				}
			}
			// Draws no data when either maximum is not positive; this also avoids dividing by
			// zero.
			if (maxX <= 0 || maxY <= 0)
				return;
			// Maps each maximum onto the full axis: a maxX of 520 over 260 pixels gives 0.5 pixels
			// per unit.
			double scaleX = width / maxX, scaleY = height / maxY;
			g.drawString(String.format("%.3g", maxX), MARGIN + width - 20, MARGIN + height + 15);
			g.drawString(String.format("%.3g", maxY), 2, MARGIN - 5);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.BLUE);
			// Each point is a 6-pixel dot centred on its value. y is subtracted from the bottom
			// edge because screen y grows downward.
			for (int index = 0; index < variogram[0][0].length; index++)
				g.fillOval((int) (MARGIN + variogram[0][0][index] * scaleX) - 3,
						(int) (MARGIN + height - variogram[0][1][index] * scaleY) - 3, 6, 6);
			if (variogram[1] != null) {
				Path2D line = new Path2D.Double();
				// Joins the fitted values in array order, moving to the first point and drawing
				// lines to the rest.
				for (int index = 0; index < variogram[1][0].length; index++) {
					double x = MARGIN + variogram[1][0][index] * scaleX, y = MARGIN + height - variogram[1][1][index] * scaleY;
					if (index == 0)
						line.moveTo(x, y);
					else
						line.lineTo(x, y);
				}
				g.setColor(Color.RED);
				g.draw(line);
			}
		}
	}
}
