package org.welnoren.model;

/**
 * A component showing one map.
 */
public interface Mappable {

	Map getMap();
}
