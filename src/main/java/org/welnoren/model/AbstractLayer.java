/*
 * Base of every map element: keeps a name and a tri-state check, fires bean changes for both,
 * serves model visitors, and sets the copying and equality its subclasses build on.
 */
package org.welnoren.model;

import ca.ansir.swing.tristate.TriState;

import com.jgoodies.binding.beans.Model;

import java.util.Objects;

import net.sf.jga.fn.Visitable;
import net.sf.jga.fn.Visitor;

import org.util.object.Nameable;
import org.welnoren.model2.layer.Layer;

/**
 * A named element of a map with a check state. Equal layers have the same class, name and state.
 */
public abstract class AbstractLayer extends Model implements Visitable, Nameable, Layer, Cloneable {

	private String name;
	/**
	 * New layers start checked.
	 */
	private TriState selected = TriState.SELECTED;

	protected AbstractLayer(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		Object oldName = this.name;
		this.name = name;
		firePropertyChange("name", oldName, name);
	}

	public TriState getSelected() {
		return selected;
	}

	public void setSelected(TriState selected) {
		Object oldSelected = this.selected;
		this.selected = selected;
		firePropertyChange("selected", oldSelected, selected);
	}

	@Override
	public void accept(Visitor visitor) {
		// Any other visitor is ignored here; since this is typed AbstractLayer, the general
		// overload runs, which forwards Featurable layers.
		if (visitor instanceof ModelVisitorAdapter) {
			((ModelVisitorAdapter) visitor).visit(this);
		}
	}

	/**
	 * A copy without listeners; subclasses copy what a later edit of this layer would change.
	 */
	@Override
	public Object clone() {
		try {
			AbstractLayer clone = (AbstractLayer) super.clone();
			// Otherwise the clone would share the original's listener list, and edits of the copy
			// would notify the original's listeners.
			clone.changeSupport = null;
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean equals(Object object) {
		return object != null && object.getClass() == getClass()
				&& Objects.equals(name, ((AbstractLayer) object).name)
				&& selected == ((AbstractLayer) object).selected;
	}

	@Override
	public int hashCode() {
		// Leaves out the check state; layers that are equal still share class and name, so their
		// hashes match.
		return Objects.hash(getClass().getName(), name);
	}

	@Override
	public String toString() {
		return name;
	}
}
