/*
 * Layer holding an ordered list of children whose list events and child changes are relayed as one
 * "layers" change on itself. Cloning copies the children deeply, and equality adds the children,
 * in order, to the layer's own.
 */
package org.welnoren.model;

import net.sf.jga.fn.Visitor;

import javax.swing.event.ListDataListener;

import org.welnoren.i18n.WelnorenLocale;

/**
 * A layer holding layers. Every change below it is fired as a change of its "layers" property.
 */
public abstract class Group extends AbstractLayer implements LayerContainer {

	private ModelList<AbstractLayer> layers = new ModelList<AbstractLayer>();

	protected Group(String name) {
		super(name);
		// Hooks up the relay for a new group; loading reaches readResolve without running this
		// constructor.
		readResolve();
	}

	public static String defaultNewGroupName() {
		return WelnorenLocale.getWelnorenString("NewGroup.name");
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof ModelVisitorAdapter) {
			((ModelVisitorAdapter) visitor).visit(this);
		}
	}

	@Override
	public void addLayer(AbstractLayer layer) {
		layers.add(layer);
	}

	@Override
	public void removeLayer(AbstractLayer layer) {
		layers.remove(layer);
	}

	@Override
	public void up(AbstractLayer layer) {
		layers.up(layer);
	}

	@Override
	public void down(AbstractLayer layer) {
		layers.down(layer);
	}

	@Override
	public int indexOf(AbstractLayer layer) {
		return layers.indexOf(layer);
	}

	@Override
	public int size() {
		return layers.size();
	}

	@Override
	public java.util.Iterator<AbstractLayer> iterator() {
		return layers.iterator();
	}

	@Override
	public void addLayerListener(ListDataListener listener) {
		layers.addListener(listener);
	}

	@Override
	public void removeLayerListener(ListDataListener listener) {
		layers.removeListener(listener);
	}

	@Override
	public Object clone() {
		Group clone = (Group) super.clone();
		// Each child is cloned in turn, so nested groups copy their whole subtree; the new list
		// starts with no listeners and no relay.
		clone.layers = layers.copy(layer -> (AbstractLayer) layer.clone());
		return clone;
	}

	@Override
	public boolean equals(Object object) {
		return super.equals(object) && layers.equals(((Group) object).layers);
	}

	@Override
	public int hashCode() {
		// The children are left out; equal groups still agree on class and name, so their hashes
		// match.
		return super.hashCode();
	}

	/**
	 * Also rebuilds the change relay after loading.
	 */
	protected Object readResolve() {
		layers.setRelay(evt -> firePropertyChange("layers", null, null));
		return this;
	}
}
