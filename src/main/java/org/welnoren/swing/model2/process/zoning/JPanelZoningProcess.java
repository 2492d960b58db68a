package org.welnoren.swing.model2.process.zoning;

import javax.swing.JPanel;

public class JPanelZoningProcess extends JPanel {

	public void bindZoningProcessAdapter(ZoningProcessAdapter zoningProcessAdapter) {
		throw new UnsupportedOperationException("Process > Zoning");
	}
}
