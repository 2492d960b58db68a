/* Replacement for the ANSIR tri-state check box tree (served nowhere): a check box's states. */
package ca.ansir.swing.tristate;

public enum TriState {
	SELECTED, UNSELECTED, PARTIAL
}
