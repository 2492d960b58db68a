/*
 * Replacement for the ANSIR tri-state check box tree (ca.ansir.swing.tristate), which no registry
 * serves: the three states of a check box.
 */
package ca.ansir.swing.tristate;

public enum TriState {
	SELECTED, UNSELECTED, PARTIAL
}
