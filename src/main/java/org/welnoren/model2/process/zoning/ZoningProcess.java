package org.welnoren.model2.process.zoning;

import lombok.Getter;
import lombok.Setter;

import org.welnoren.model2.algorithm.zoning.Zoning;

/** The zoning for the chosen attribute and number of zones. */
@Getter
@Setter
public class ZoningProcess {

	private final Zoning zoning;
	private String attribute;
	private int zones = 2;

	public ZoningProcess(Zoning zoning) {
		this.zoning = zoning;
	}

	public Zoning.Result compute() {
		return zoning.compute(attribute, zones);
	}

	public void release() {
		attribute = null;
	}
}
