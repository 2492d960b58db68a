package org.welnoren.swing.model2.process.zoning;

import org.welnoren.model2.process.zoning.ZoningProcess;

public class DefaultZoningProcessAdapter implements ZoningProcessAdapter {

	public DefaultZoningProcessAdapter(ZoningProcess zoningProcess) {
		throw new UnsupportedOperationException("Process > Zoning");
	}

	@Override
	public Object[] getOptions() {
		throw new UnsupportedOperationException("Process > Zoning");
	}

	@Override
	public Object getInitialOption() {
		throw new UnsupportedOperationException("Process > Zoning");
	}

	@Override
	public void release() {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
