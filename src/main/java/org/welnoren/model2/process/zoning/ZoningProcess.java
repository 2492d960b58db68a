package org.welnoren.model2.process.zoning;

import lombok.Getter;
import lombok.Setter;

import org.welnoren.model2.algorithm.zoning.Zoning;

/** The zoning for the chosen attribute and number of zones, with its last result. */
@Getter
public class ZoningProcess {

	private final Zoning zoning;
	@Setter
	private String attribute;
	@Setter
	private int zones = 2;
	private Zoning.Result result;

	public ZoningProcess(Zoning zoning) {
		this.zoning = zoning;
	}

	public Zoning.Result compute() {
		return result = zoning.compute(attribute, zones);
	}

	public void release() {
		attribute = null;
		result = null;
	}
}
