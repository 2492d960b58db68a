package org.welnoren.swing.model2.process.data.fusion;

import org.util.object.Named;
import org.welnoren.model2.attribute.Attribute;

/**
 * A numeric attribute and its alias in the fusion formula; its name is the alias.
 */
public class DataFusionAlias implements Named {

	private final Attribute attribute;
	private String alias;

	public DataFusionAlias(Attribute attribute, String alias) {
		this.attribute = attribute;
		this.alias = alias;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	@Override
	public String getName() {
		return alias;
	}

	public void setName(String alias) {
		this.alias = alias;
	}
}
