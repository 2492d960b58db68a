package org.welnoren.swing.model2.process.zoning;

public interface ZoningProcessAdapter {

	Object[] getOptions();

	Object getInitialOption();

	void release();
}
