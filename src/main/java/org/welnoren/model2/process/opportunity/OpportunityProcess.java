package org.welnoren.model2.process.opportunity;

/**
 * The opportunity index of an attribute of points.
 */
public interface OpportunityProcess {

	/**
	 * The type of the attributes whose index can be computed.
	 */
	Class<?> OPPORTUNITY_PROCESS_BINDING = Number.class;
}
