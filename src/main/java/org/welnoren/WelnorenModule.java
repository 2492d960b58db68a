package org.welnoren;

import java.util.ResourceBundle;

import org.geotools.referencing.CRS;

/** Checks what the program's modules need at run time: the EPSG database and the texts. */
public class WelnorenModule {

	public static void check() throws Exception {
		CRS.decode("EPSG:4326");
		ResourceBundle.getBundle("org.welnoren.i18n.welnoren");
	}
}
