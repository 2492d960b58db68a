/*
 * Root of the model: an ordered list of maps whose list events and map changes are relayed as one
 * "maps" change. Maps are found by identity, cloning copies every map, and equality compares maps
 * in order.
 */
package org.welnoren.model;

import com.jgoodies.binding.beans.Model;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ListDataListener;

/**
 * The maps of a project. Every change below it is fired as a change of its "maps" property;
 * equal projects hold equal maps in the same order.
 */
public abstract class Project extends Model implements Iterable<Map>, Cloneable {

	private ModelList<Map> maps = new ModelList<Map>();

	protected Project() {
		// Sets up the relay; readResolve repeats this after loading, because the relay is not
		// saved.
		readResolve();
	}

	public void addMap(Map map) {
		maps.add(map);
	}

	public void removeMap(Map map) {
		maps.remove(map);
	}

	public Map getMap(int index) {
		return maps.get(index);
	}

	public List<Map> getMaps() {
		return maps.asList();
	}

	public int indexOf(Map map) {
		return maps.indexOf(map);
	}

	public void addMapListener(ListDataListener listener) {
		maps.addListener(listener);
	}

	public void removeMapListener(ListDataListener listener) {
		maps.removeListener(listener);
	}

	@Override
	public Iterator<Map> iterator() {
		return maps.iterator();
	}

	@Override
	public Object clone() {
		try {
			Project clone = (Project) super.clone();
			// The clone starts with no listeners of its own.
			clone.changeSupport = null;
			clone.maps = maps.copy(map -> (Map) map.clone());
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof Project && maps.equals(((Project) object).maps);
	}

	@Override
	public int hashCode() {
		// The count of maps, so equal projects, whose lists are equal, hash alike.
		return maps.hashCode();
	}

	protected Object readResolve() {
		maps.setRelay(evt -> firePropertyChange("maps", null, null));
		return this;
	}
}
