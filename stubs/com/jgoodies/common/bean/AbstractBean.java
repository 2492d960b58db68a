/* Replacement for AbstractBean of older JGoodies Common, which jgoodies-common 1.8.1 names Bean. */
package com.jgoodies.common.bean;

public abstract class AbstractBean extends Bean {
}
