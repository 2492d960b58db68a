/*
 * A holder of a replaceable style; setStyle may throw checked exceptions.
 */
package org.welnoren.model;

public interface Stylable {

	Style getStyle();

	void setStyle(Style style) throws Exception;
}
