/*
 * Stylable layer made of features; the Featurable queries are left to subclasses.
 */
package org.welnoren.model;

public abstract class FeaturableLayer extends StylableLayer implements Featurable {

	protected FeaturableLayer(String name, Style style) {
		super(name, style);
	}
}
