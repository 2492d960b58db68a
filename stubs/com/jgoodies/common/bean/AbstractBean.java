/*
 * Replacement for the AbstractBean class of older JGoodies Common releases, which the served
 * jgoodies-common 1.8.1 names Bean.
 */
package com.jgoodies.common.bean;

public abstract class AbstractBean extends Bean {
}
