/*
 * Another empty Style subtype, used only as a type to test against.
 */
package org.welnoren.model.style;

import org.welnoren.model.Style;

public interface GrayscaleRasterStyle extends Style {
}
