package org.welnoren.model;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The children of a project or a layer container. Positions are found by identity; list events
 * carry the list itself as source, and every change of a child is handed to the owner's relay.
 */
public class ModelList<T extends Model> implements Iterable<T> {

	private final ArrayList<T> list = new ArrayList<T>();
	private transient List<ListDataListener> listeners;
	private transient PropertyChangeListener relay;

	/**
	 * Forwards each change of a child, and each change of the list, to the relay.
	 */
	public void setRelay(PropertyChangeListener relay) {
		this.relay = relay;
		for (T element : list) {
			element.addPropertyChangeListener(relay);
		}
	}

	private List<ListDataListener> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<ListDataListener>();
		}
		return listeners;
	}

	public void addListener(ListDataListener listener) {
		getListeners().add(listener);
	}

	public void removeListener(ListDataListener listener) {
		getListeners().remove(listener);
	}

	private void fire(int type, int index0, int index1) {
		ListDataEvent event = new ListDataEvent(list, type, index0, index1);
		for (ListDataListener listener : new ArrayList<ListDataListener>(getListeners())) {
			if (type == ListDataEvent.INTERVAL_ADDED) {
				listener.intervalAdded(event);
			} else if (type == ListDataEvent.INTERVAL_REMOVED) {
				listener.intervalRemoved(event);
			} else {
				listener.contentsChanged(event);
			}
		}
		if (relay != null) {
			relay.propertyChange(null);
		}
	}

	public void add(T element) {
		list.add(element);
		if (relay != null) {
			element.addPropertyChangeListener(relay);
		}
		fire(ListDataEvent.INTERVAL_ADDED, list.size() - 1, list.size() - 1);
	}

	public void remove(T element) {
		int index = indexOf(element);
		if (index != -1) {
			list.remove(index);
			element.removePropertyChangeListener(relay);
			fire(ListDataEvent.INTERVAL_REMOVED, index, index);
		}
	}

	/**
	 * Swaps the element with the one before it.
	 */
	public void up(T element) {
		int index = indexOf(element);
		if (index > 0) {
			Collections.swap(list, index - 1, index);
			fire(ListDataEvent.CONTENTS_CHANGED, index - 1, index);
		}
	}

	/**
	 * Swaps the element with the one after it.
	 */
	public void down(T element) {
		int index = indexOf(element);
		if (index != -1 && index < list.size() - 1) {
			Collections.swap(list, index, index + 1);
			fire(ListDataEvent.CONTENTS_CHANGED, index, index + 1);
		}
	}

	public int indexOf(Object element) {
		for (int index = 0; index < list.size(); index++) {
			if (list.get(index) == element) {
				return index;
			}
		}
		return -1;
	}

	public T get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public List<T> asList() {
		return Collections.unmodifiableList(list);
	}

	@Override
	public Iterator<T> iterator() {
		return asList().iterator();
	}

	/**
	 * A new list of the elements as copied by the copier, without listeners.
	 */
	public ModelList<T> copy(UnaryOperator<T> copier) {
		ModelList<T> copy = new ModelList<T>();
		for (T element : list) {
			copy.list.add(copier.apply(element));
		}
		return copy;
	}

	@Override
	public boolean equals(Object object) {
		return object instanceof ModelList && list.equals(((ModelList<?>) object).list);
	}

	@Override
	public int hashCode() {
		return list.size();
	}
}
