/*
 * Publishes a Boolean saying whether the single selected layer's style can be edited, and keeps it
 * current as the selection or that layer's style changes. The constructor subscribes to the
 * selection model and evaluates the current selection at once. Each selection change detaches the
 * style listener from the previous layer, attaches it to the newly selected one and recomputes the
 * value. release detaches both listeners and must be called when the model is no longer needed.
 */
package org.welnoren.main.swing;

import com.google.common.base.Optional;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.welnoren.main.LayerSelectionUtils;
import org.welnoren.model.StylableLayer;
import org.welnoren.model.StyleVisitorAdapter;
import org.welnoren.model.style.BrewerStyle;
import org.welnoren.model.style.LineStyle;
import org.welnoren.model.style.PointStyle;
import org.welnoren.model.style.PolygonStyle;

public class LayerIsEditable extends AbstractValueModel {
	private final ValueModel layerSelectionModel;
	private boolean isEditable = false;
	private final LayerSelectionChangeListener layerSelectionChangeListener;
	private final LayerStyleChangeListener layerStyleChangeListener;
	/**
	 * The layer that currently carries the style listener; absent when no listener is attached.
	 */
	private Optional<StylableLayer> selectedLayer = Optional.absent();

	public LayerIsEditable(ValueModel layerSelectionModel) {
		this.layerSelectionModel = layerSelectionModel;
		layerSelectionChangeListener = new LayerSelectionChangeListener();
		layerStyleChangeListener = new LayerStyleChangeListener();
		addLayerSelectionChangeListener();
		addLayerStyleChangeListener();
	}

	private void addLayerSelectionChangeListener() {
		layerSelectionModel
				.addValueChangeListener(layerSelectionChangeListener);
	}

	private void addLayerStyleChangeListener() {
		// Seeds the value from the selection present at construction, since the selection listener
		// fires only on later changes.
		addLayerStyleChangeListener(layerSelectionModel.getValue());
	}

	private void addLayerStyleChangeListener(Object layerSelection) {
		// Detaching first keeps the listener on at most one layer, even when the same layer is
		// selected again.
		removeLayerStyleChangeListener();
		if (LayerSelectionUtils.isSingleLayer(layerSelection)) {
			selectedLayer = Optional.fromNullable(LayerSelectionUtils
					.getFirstLayer(layerSelection, StylableLayer.class));
			if (selectedLayer.isPresent()) {
				selectedLayer.get().addPropertyChangeListener("style",
						layerStyleChangeListener);
			}
			// A single selected layer that is not stylable yields absent and therefore false.
			setValue(selectedLayer.isPresent() ? isLayerStyleEditable(selectedLayer
					.get()) : false);
		} else {
			// Multiple or empty selections are never editable.
			setValue(false);
		}
	}

	private void removeLayerStyleChangeListener() {
		if (selectedLayer.isPresent()) {
			selectedLayer.get().removePropertyChangeListener("style",
					layerStyleChangeListener);
			selectedLayer = Optional.absent();
		}
	}

	@Override
	public Object getValue() {
		return isEditable;
	}

	public void setValue(Object newValue) {
		// The old value is read before the assignment inside the argument list, so the event
		// carries the previous and the new state. An argument that is not a Boolean throws
		// ClassCastException.
		fireValueChange(isEditable, isEditable = ((Boolean) newValue)
				.booleanValue());
	}

	public void release() {
		removeLayerStyleChangeListener();
		removeLayerSelectionChangeListener();
	}

	private void removeLayerSelectionChangeListener() {
		layerSelectionModel
				.removeValueChangeListener(layerSelectionChangeListener);
	}

	private class LayerStyleChangeListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// This listener is registered only while selectedLayer is present and is removed
			// before that is cleared, so get does not fail here.
			setValue(isLayerStyleEditable(selectedLayer.get()));
		}
	}

	private class LayerSelectionChangeListener implements
			PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			Object newValue = evt.getNewValue();
			// Uses the event's new value rather than reading the model again.
			addLayerStyleChangeListener(newValue);
		}
	}

	/**
	 * Sets its flag only for line, point, polygon and brewer styles. The flag is private to this
	 * class, so any other style kind handled by the adapter leaves it false.
	 */
	private class EditableStyleVisitor extends StyleVisitorAdapter {
		private boolean isEditable = false;

		public boolean isEditable() {
			return isEditable;
		}

		public void visit(LineStyle lineStyle) {
			isEditable = true;
		}

		public void visit(PointStyle pointStyle) {
			isEditable = true;
		}

		public void visit(PolygonStyle polygonStyle) {
			isEditable = true;
		}

		public void visit(BrewerStyle brewerStyle) {
			isEditable = true;
		}
	}

	private boolean isLayerStyleEditable(StylableLayer layer) {
		EditableStyleVisitor editableStyleVisitor = new EditableStyleVisitor();
		layer.getStyle().accept(editableStyleVisitor);
		return editableStyleVisitor.isEditable();
	}
}
