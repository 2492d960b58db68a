/*
 * Read-only Boolean model that is true when exactly one layer is selected and a fresh
 * LayerExportVisitor finds an export format for it. The value is recomputed only when the subject
 * fires a change. It therefore stays false after construction until the first selection change,
 * even if a layer is already selected.
 */
package org.welnoren.main.swing;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.SelectionUtils;

public class LayerIsExportable extends AbstractValueModel {

	protected final ValueModel subject;

	private Object value = false;

	public LayerIsExportable(ValueModel subject) {
		this.subject = subject;
		subject.addValueChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				fireValueChange(value, value = convertFromSubject(evt
						.getNewValue()));
			}
		});
	}

	private Object convertFromSubject(Object selection) {
		return SelectionUtils.isSingleSelection(selection)
				&& isExportable(SelectionUtils.getSelectedLayer(selection));
	}

	private boolean isExportable(AbstractLayer layer) {
		// A new visitor per check keeps its flag and exporter list from carrying over between
		// selections.
		LayerExportVisitor layerExportVisitor = new LayerExportVisitor();
		layer.accept(layerExportVisitor);
		return layerExportVisitor.isExportable();
	}

	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * Ignored; the value follows only the selection.
	 */
	public void setValue(Object newValue) {
	}
}
