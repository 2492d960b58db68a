/*
 * Holds the current map, layer container and layer selections as lists that start empty and are
 * fired as bindable properties when they change. The reset methods replace a selection with an
 * empty list. The nested converters turn a bound selection list into a read-only boolean.
 */
package org.welnoren.main;

import com.jgoodies.binding.beans.Model;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

import edu.rice.cs.plt.tuple.Pair;

import java.util.Collections;
import java.util.List;

import org.welnoren.model.AbstractLayer;
import org.welnoren.model.LayerContainer;
import org.welnoren.model.Map;

public class ProjectSelectionModel extends Model {

	public static final String PROPERTY_MAP_SELECTION = "mapSelection";
	public static final String PROPERTY_LAYER_CONTAINER_SELECTION = "layerContainerSelection";
	public static final String PROPERTY_LAYER_SELECTION = "layerSelection";

	private List<Map> mapSelection = Collections.emptyList();
	private List<LayerContainer> layerContainerSelection = Collections.emptyList();

	/**
	 * Each pair holds the container first and the layer second, the order LayerSelectionUtils
	 * reads with second().
	 */
	private List<Pair<LayerContainer, AbstractLayer>> layerSelection = Collections.emptyList();

	public List<Map> getMapSelection() {
		return mapSelection;
	}

	public void setMapSelection(List<Map> mapSelection) {
		Object oldMapSelection = this.mapSelection;
		this.mapSelection = mapSelection;
		firePropertyChange(PROPERTY_MAP_SELECTION, oldMapSelection, mapSelection);
	}

	public List<LayerContainer> getLayerContainerSelection() {
		return layerContainerSelection;
	}

	public void setLayerContainerSelection(List<LayerContainer> layerContainerSelection) {
		Object oldLayerContainerSelection = this.layerContainerSelection;
		this.layerContainerSelection = layerContainerSelection;
		firePropertyChange(PROPERTY_LAYER_CONTAINER_SELECTION, oldLayerContainerSelection, layerContainerSelection);
	}

	public List<Pair<LayerContainer, AbstractLayer>> getLayerSelection() {
		return layerSelection;
	}

	public void setLayerSelection(List<Pair<LayerContainer, AbstractLayer>> layerSelection) {
		Object oldLayerSelection = this.layerSelection;
		this.layerSelection = layerSelection;
		firePropertyChange(PROPERTY_LAYER_SELECTION, oldLayerSelection, layerSelection);
	}

	public void resetMapSelection() {
		// Arguments are evaluated left to right, so the event receives the previous list before
		// the field is set to the empty one.
		firePropertyChange(PROPERTY_MAP_SELECTION, mapSelection, mapSelection = Collections.emptyList());
	}

	public void resetLayerContainerSelection() {
		firePropertyChange(PROPERTY_LAYER_CONTAINER_SELECTION, layerContainerSelection,
				layerContainerSelection = Collections.emptyList());
	}

	public void resetLayerSelection() {
		firePropertyChange(PROPERTY_LAYER_SELECTION, layerSelection, layerSelection = Collections.emptyList());
	}

	public static class SingleSelectionConverter extends AbstractConverter {

		public SingleSelectionConverter(ValueModel subject) {
			super(subject);
		}

		/**
		 * Writes are ignored; the value only flows from the subject.
		 */
		public void setValue(Object newValue) {
		}

		public Object convertFromSubject(Object subjectValue) {
			// True only for exactly one element: a two-map selection gives false, and so does an
			// empty one.
			return ((List<?>) subjectValue).size() == 1;
		}

	}

	public static class EmptySelectionConverter extends AbstractConverter {

		public EmptySelectionConverter(ValueModel subject) {
			super(subject);
		}

		public void setValue(Object newValue) {
		}

		public Object convertFromSubject(Object subjectValue) {
			// True only when the bound list has no elements.
			return ((List<?>) subjectValue).isEmpty();
		}

	}

}
