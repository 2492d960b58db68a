package org.welnoren.model2.process.zoning;

import org.welnoren.model2.algorithm.zoning.Zoning;

public class ZoningProcess {

	private final Zoning zoning;

	public ZoningProcess(Zoning zoning) {
		this.zoning = zoning;
	}

	public Zoning getZoning() {
		return zoning;
	}

	public void release() {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
