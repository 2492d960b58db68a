package org.welnoren.model;

import net.sf.jga.fn.Visitor;

import org.welnoren.i18n.WelnorenLocale;

/**
 * A map of a project: a layer container shown in its own tab.
 */
public abstract class Map extends Group {

	protected Map(String name) {
		super(name);
	}

	public static String defaultNewMapName() {
		return WelnorenLocale.getWelnorenString("NewMap.name");
	}

	@Override
	public void accept(Visitor visitor) {
		if (visitor instanceof ModelVisitorAdapter) {
			((ModelVisitorAdapter) visitor).visit(this);
		}
	}
}
