/*
 * Holds three bindable map properties for the UI: the maps on display, the visible map and the
 * selected map. Each setter stores the value and then fires a property change under its public
 * name constant.
 */
package org.welnoren.main;

import com.jgoodies.binding.beans.Model;

import java.util.Collections;
import java.util.List;

import org.welnoren.model.Map;

public class CommandModel extends Model {

	public static final String PROPERTY_DISPLAY_MAP = "displayMap";

	public static final String PROPERTY_VISIBLE_MAP = "visibleMap";

	public static final String PROPERTY_SELECTED_MAP = "selectedMap";

	private List<Map> displayMap = Collections.emptyList();

	private Map visibleMap;

	private Map selectedMap;

	public List<Map> getDisplayMap() {
		return displayMap;
	}

	/**
	 * The old value is passed as null, so a change event fires even when the same list is set
	 * again.
	 */
	public void setDisplayMap(List<Map> displayMap) {
		this.displayMap = displayMap;
		firePropertyChange(PROPERTY_DISPLAY_MAP, null, displayMap);
	}

	public Map getVisibleMap() {
		return visibleMap;
	}

	public void setVisibleMap(Map visibleMap) {
		Object oldVisibleMap = this.visibleMap;
		this.visibleMap = visibleMap;
		firePropertyChange(PROPERTY_VISIBLE_MAP, oldVisibleMap, visibleMap);
	}

	public Map getSelectedMap() {
		return selectedMap;
	}

	public void setSelectedMap(Map selectedMap) {
		this.selectedMap = selectedMap;
		// The old value is passed as null, so choosing a map's tab selects it again in the tree.
		firePropertyChange(PROPERTY_SELECTED_MAP, null, selectedMap);
	}

}
