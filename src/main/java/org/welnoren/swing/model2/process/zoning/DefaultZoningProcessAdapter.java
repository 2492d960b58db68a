/*
 * Adapts a ZoningProcess to the zoning dialog. A BeanAdapter binds the process's "attribute" and
 * "zones" properties to a list of the names FeatureSourceUtils gives for Number-bound attributes
 * of the zonable source, and to a spinner model. The Compute action runs the process and refills
 * the table with one row per zone: its number from 1, its point count and its mean. Lombok's
 * @Getter supplies the getters the interface asks for.
 */
package org.welnoren.swing.model2.process.zoning;

import com.google.common.collect.*;
import com.jgoodies.binding.adapter.SpinnerAdapterFactory;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.list.SelectionInList;

import java.awt.event.ActionEvent;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

import lombok.Getter;

import org.welnoren.i18n.WelnorenLocale;
import org.welnoren.model2.algorithm.zoning.Zoning;
import org.welnoren.model2.attribute.Attribute;
import org.welnoren.model2.feature.source.*;
import org.welnoren.model2.process.zoning.ZoningProcess;

/** The process's numeric attribute and number of zones (2 to the points). */
@Getter
public class DefaultZoningProcessAdapter implements ZoningProcessAdapter {

	private final SelectionInList<String> attributes;
	private final SpinnerNumberModel zonesModel;
	private final DefaultTableModel tableModel = new DefaultTableModel(
			new Object[] { text("Zone.text"), text("ZonePoints.text"), text("ZoneMean.text") }, 0);
	private final Object[] options = { text("Close.text") };
	private final Action computeAction;

	public DefaultZoningProcessAdapter(ZoningProcess zoningProcess) {
		BeanAdapter<ZoningProcess> beanAdapter = new BeanAdapter<>(zoningProcess);
		FeatureSource source = zoningProcess.getZoning().getZonableSource();
		attributes = new SelectionInList<>(Lists.newArrayList(Iterables.transform(
				FeatureSourceUtils.getDataAttributesBinding(source, Number.class), Attribute::getName)),
				beanAdapter.getValueModel("attribute"));
		// Selecting index 0 writes the first attribute name into the process's attribute property
		// before the dialog shows.
		attributes.setSelectionIndex(0);
		// The value 2 is used when the zones property is null; the minimum is 2 and the step 1.
		// The maximum is the feature count but never below 2, so 1 feature gives 2..2 and 50
		// features give 2..50.
		zonesModel = SpinnerAdapterFactory.createNumberAdapter(beanAdapter.getValueModel("zones"), 2, 2,
				Math.max(2, source.getFeatureSize()), 1);
		computeAction = new AbstractAction(text("Compute.text")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				Zoning.Result result = zoningProcess.compute();
				// Rows are cleared first, so a second Compute replaces the table rather than
				// appending to it.
				tableModel.setRowCount(0);
				for (int zone = 0; zone < result.sizes().length; zone++)
					tableModel.addRow(new Object[] { zone + 1, result.sizes()[zone], String.format("%.4g", result.means()[zone]) });
			}
		};
	}

	private static String text(String key) {
		return WelnorenLocale.getWelnorenString(key);
	}

	@Override
	public Object getInitialOption() {
		return options[0];
	}

	@Override
	public void release() {
		// The attribute list is the only member released here.
		attributes.release();
	}
}
